// Stands in for the TACACS+ client library's session settings (com.theorem.tacacs).
package com.theorem.tacacs;

/** What the requests of one login carry: user, privilege level, authentication type, service, arguments. */
public class TACACSSession {
    final String port;
    String name = "";
    int privLevel;
    int authenType;
    int service;
    AttributeList requestAttributes = new AttributeList();

    TACACSSession(String port) {
        this.port = port == null ? "" : port;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivLevel(int privLevel) {
        this.privLevel = privLevel;
    }

    public void setAuthenType(int authenType) {
        this.authenType = authenType;
    }

    public void setService(int service) {
        this.service = service;
    }

    public void setRequestAttributes(AttributeList requestAttributes) {
        this.requestAttributes = requestAttributes;
    }
}

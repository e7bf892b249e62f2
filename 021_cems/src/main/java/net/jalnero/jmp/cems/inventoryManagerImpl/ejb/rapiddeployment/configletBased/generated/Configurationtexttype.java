/*
 * Maps a nested XML configuration document onto plain Java objects through JAXB: each XML element
 * with child content gets a static nested class, and each leaf text element gets a String field.
 * Unmarshalling goes from Configurationtexttype into Configuration and then down its system,
 * routing-options, access, interfaces, security and snmp branches. Because every class uses field
 * access, JAXB writes straight into the protected fields, and marshalling reads the same fields
 * back out in the order each propOrder gives. Callers build or edit a tree by calling setters for
 * single children and by adding to the live lists that the list getters return, each created empty
 * on first call. No class holds static or shared state and none checks values, so nothing here
 * enforces the required markers.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "configurationtexttype", propOrder = {
    "configuration"
})
public class Configurationtexttype {

    // Marked required in the schema sense only. A new instance holds null until setConfiguration
    // is called or JAXB fills the field while unmarshalling, and no code here checks it before
    // marshalling.
    @XmlElement(required = true)
    protected Configuration configuration;

    // Returns the field itself rather than a copy, so changes made through the returned object
    // change what this wrapper marshals.
    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration value) {
        this.configuration = value;
    }

    // Anonymous type (empty @XmlType name), reached only through the configuration element. Its
    // propOrder names all six branch fields by their Java names. Renaming or adding a bound field
    // without updating that list makes JAXB reject the class when a context is built. The list
    // order is also the order in which the children are written.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "system",
        "routingOptions",
        "access",
        "interfaces",
        "security",
        "snmp"
    })
    public static class Configuration {

        // The nested System type hides java.lang.System inside Configuration and every class
        // nested in it. Code added anywhere in this tree must write java.lang.System in full to
        // reach the platform class.
        protected Configuration.System system;
        // Maps the hyphenated XML name onto the camel-case field. A document that spells the
        // element routingOptions does not match this name, so the field stays null after
        // unmarshalling.
        @XmlElement(name = "routing-options")
        protected Configuration.RoutingOptions routingOptions;
        // Each branch field is optional. A null value marshals as no element, and a document
        // without the element unmarshals to null, so callers must null-check before reading deeper
        // into access, interfaces, security or snmp.
        protected Configuration.Access access;
        protected Configuration.Interfaces interfaces;
        protected Configuration.Security security;
        protected Configuration.Snmp snmp;

        public Configuration.System getSystem() {
            return system;
        }

        public void setSystem(Configuration.System value) {
            this.system = value;
        }

        public Configuration.RoutingOptions getRoutingOptions() {
            return routingOptions;
        }

        public void setRoutingOptions(Configuration.RoutingOptions value) {
            this.routingOptions = value;
        }

        public Configuration.Access getAccess() {
            return access;
        }

        public void setAccess(Configuration.Access value) {
            this.access = value;
        }

        public Configuration.Interfaces getInterfaces() {
            return interfaces;
        }

        public void setInterfaces(Configuration.Interfaces value) {
            this.interfaces = value;
        }

        public Configuration.Security getSecurity() {
            return security;
        }

        public void setSecurity(Configuration.Security value) {
            this.security = value;
        }

        public Configuration.Snmp getSnmp() {
            return snmp;
        }

        public void setSnmp(Configuration.Snmp value) {
            this.snmp = value;
        }

        // Holds the repeated profile elements under access. The list has no setter, so profiles
        // are added, removed or replaced only through the list that getProfile returns.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "profile"
        })
        public static class Access {

            // Stays null until JAXB unmarshals a profile element into it or getProfile is first
            // called. A null field and an empty list both marshal to zero profile elements, so the
            // two states look the same in the output.
            protected List<Configuration.Access.Profile> profile;

            // Creates the list on the first call and returns that same instance on every later
            // call, so edits happen in place. For example, calling getProfile().add(p) twice gives
            // two profile elements, written in insertion order.
            public List<Configuration.Access.Profile> getProfile() {
                if (profile == null) {
                    profile = new ArrayList<Configuration.Access.Profile>();
                }
                return this.profile;
            }

            // One named profile, written in this order: the required name, an ordered list of
            // authentication-order strings, then any number of client entries.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "name",
                "authenticationOrder",
                "client"
            })
            public static class Profile {

                // Required only as schema metadata. Nothing in the class checks it, so a caller
                // building a profile must set the name itself before marshalling.
                @XmlElement(required = true)
                protected String name;
                // Keeps the sequence of authentication-order elements as read and writes them back
                // in list order. A list ["a", "b"] gives two sibling elements, a first and then b,
                // so reordering the list reorders the output.
                @XmlElement(name = "authentication-order")
                protected List<String> authenticationOrder;
                protected List<Configuration.Access.Profile.Client> client;

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

                // Lazily creates the list, then always returns the same live instance. Adding a
                // string here adds one authentication-order element to this profile's output.
                public List<String> getAuthenticationOrder() {
                    if (authenticationOrder == null) {
                        authenticationOrder = new ArrayList<String>();
                    }
                    return this.authenticationOrder;
                }

                // Creates the client list on first use and returns it by reference. Clients are
                // not checked for duplicates, so adding two entries with the same name yields two
                // client elements.
                public List<Configuration.Access.Profile.Client> getClient() {
                    if (client == null) {
                        client = new ArrayList<Configuration.Access.Profile.Client>();
                    }
                    return this.client;
                }

                // One client entry of a profile. Its name is required, while chap-secret and
                // pap-password are separate optional elements. Either, both or neither may be set,
                // since nothing here makes them exclusive.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "name",
                    "chapSecret",
                    "papPassword"
                })
                public static class Client {

                    @XmlElement(required = true)
                    protected String name;
                    // Each annotation maps a hyphenated XML name to its Java field. The value is
                    // held and marshalled as plain text exactly as the setter received it, with no
                    // transformation in this class.
                    @XmlElement(name = "chap-secret")
                    protected String chapSecret;
                    @XmlElement(name = "pap-password")
                    protected String papPassword;

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }

                    public String getChapSecret() {
                        return chapSecret;
                    }

                    public void setChapSecret(String value) {
                        this.chapSecret = value;
                    }

                    public String getPapPassword() {
                        return papPassword;
                    }

                    public void setPapPassword(String value) {
                        this.papPassword = value;
                    }

                }

            }

        }

        // Holds the repeated interface elements, each bound to InterfacesType, a class declared
        // elsewhere in the package.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "_interface"
        })
        public static class Interfaces {

            // The field is called _interface because interface is a Java keyword. The annotation
            // restores the XML name interface, while propOrder must keep the Java name _interface
            // for JAXB to match the field.
            @XmlElement(name = "interface")
            protected List<InterfacesType> _interface;

            // The getter drops the underscore but returns the same lazily created list. Elements
            // added to it marshal as consecutive interface elements in list order.
            public List<InterfacesType> getInterface() {
                if (_interface == null) {
                    _interface = new ArrayList<InterfacesType>();
                }
                return this._interface;
            }

        }

        // Routing options have two optional children: a top-level static block and one rib block.
        // The rib has its own static block of a different class, so route objects from one cannot
        // be put into the other's list even though both have the same fields.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "_static",
            "rib"
        })
        public static class RoutingOptions {

            // Named _static because static is a Java keyword. The annotation maps it back to the
            // XML element static, and propOrder refers to it as _static.
            @XmlElement(name = "static")
            protected Configuration.RoutingOptions.Static _static;
            protected Configuration.RoutingOptions.Rib rib;

            public Configuration.RoutingOptions.Static getStatic() {
                return _static;
            }

            public void setStatic(Configuration.RoutingOptions.Static value) {
                this._static = value;
            }

            public Configuration.RoutingOptions.Rib getRib() {
                return rib;
            }

            public void setRib(Configuration.RoutingOptions.Rib value) {
                this.rib = value;
            }

            // One named routing table. Its holder field in RoutingOptions is a single reference
            // rather than a list, so this tree can carry only one rib at a time.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "name",
                "_static"
            })
            public static class Rib {

                @XmlElement(required = true)
                protected String name;
                // Another keyword workaround. It is typed to Rib.Static, which is separate from
                // RoutingOptions.Static, so a static block built for the top level must be rebuilt
                // here.
                @XmlElement(name = "static")
                protected Configuration.RoutingOptions.Rib.Static _static;

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

                public Configuration.RoutingOptions.Rib.Static getStatic() {
                    return _static;
                }

                public void setStatic(Configuration.RoutingOptions.Rib.Static value) {
                    this._static = value;
                }

                // Has the same shape as RoutingOptions.Static: a list of routes, each with a name
                // and next-hops. It is a distinct class reached only through a rib.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "route"
                })
                public static class Static {

                    protected List<Configuration.RoutingOptions.Rib.Static.Route> route;

                    // Creates the route list on first call and hands back the same instance each
                    // time, so routes are added to this rib by appending to it.
                    public List<Configuration.RoutingOptions.Rib.Static.Route> getRoute() {
                        if (route == null) {
                            route = new ArrayList<Configuration.RoutingOptions.Rib.Static.Route>();
                        }
                        return this.route;
                    }

                    // A route inside a rib: a required name and any number of next-hop values.
                    // Adding two routes with the same name keeps both, producing two route
                    // elements.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "name",
                        "nextHop"
                    })
                    public static class Route {

                        @XmlElement(required = true)
                        protected String name;
                        // Each string becomes its own next-hop element. Two entries give two
                        // sibling next-hop elements under the route, in list order.
                        @XmlElement(name = "next-hop")
                        protected List<String> nextHop;

                        public String getName() {
                            return name;
                        }

                        public void setName(String value) {
                            this.name = value;
                        }

                        // Lazily creates the next-hop list. An empty list and a never-touched null
                        // field both produce a route with no next-hop elements.
                        public List<String> getNextHop() {
                            if (nextHop == null) {
                                nextHop = new ArrayList<String>();
                            }
                            return this.nextHop;
                        }

                    }

                }

            }

            // Static routes that sit directly under routing-options, outside any rib. The
            // structure matches Rib.Static, but the two classes are not interchangeable.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "route"
            })
            public static class Static {

                protected List<Configuration.RoutingOptions.Static.Route> route;

                // Returns the live route list, creating it empty on first call. Changes made
                // through it show up in the next marshal of this block.
                public List<Configuration.RoutingOptions.Static.Route> getRoute() {
                    if (route == null) {
                        route = new ArrayList<Configuration.RoutingOptions.Static.Route>();
                    }
                    return this.route;
                }

                // A top-level static route with a required name and repeatable next-hops. It has
                // the same element names as Rib.Static.Route, but it is a separate class.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "name",
                    "nextHop"
                })
                public static class Route {

                    @XmlElement(required = true)
                    protected String name;
                    // Maps the repeated next-hop elements onto a list of plain strings. The values
                    // are not parsed or checked as addresses here.
                    @XmlElement(name = "next-hop")
                    protected List<String> nextHop;

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }

                    // Creates the next-hop list on demand. For example, adding three strings
                    // produces three next-hop elements under this route.
                    public List<String> getNextHop() {
                        if (nextHop == null) {
                            nextHop = new ArrayList<String>();
                        }
                        return this.nextHop;
                    }

                }

            }

        }

        // Holds one zones block, which in turn holds a single security zone. An absent zones
        // element leaves the field null.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "zones"
        })
        public static class Security {

            protected Configuration.Security.Zones zones;

            public Configuration.Security.Zones getZones() {
                return zones;
            }

            public void setZones(Configuration.Security.Zones value) {
                this.zones = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "securityZone"
            })
            public static class Zones {

                // A single reference, not a list, so this tree can represent only one
                // security-zone. Setting another zone replaces the previous one.
                @XmlElement(name = "security-zone")
                protected Configuration.Security.Zones.SecurityZone securityZone;

                public Configuration.Security.Zones.SecurityZone getSecurityZone() {
                    return securityZone;
                }

                public void setSecurityZone(Configuration.Security.Zones.SecurityZone value) {
                    this.securityZone = value;
                }

                // A named zone carrying one interfaces child. The name is required as schema
                // metadata but is not checked by the class.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "name",
                    "interfaces"
                })
                public static class SecurityZone {

                    @XmlElement(required = true)
                    protected String name;
                    // Shares the simple name Interfaces with Configuration.Interfaces but refers
                    // to the nested SecurityZone.Interfaces. The full nested path in the type
                    // keeps the two apart.
                    protected Configuration.Security.Zones.SecurityZone.Interfaces interfaces;

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }

                    public Configuration.Security.Zones.SecurityZone.Interfaces getInterfaces() {
                        return interfaces;
                    }

                    public void setInterfaces(Configuration.Security.Zones.SecurityZone.Interfaces value) {
                        this.interfaces = value;
                    }

                    // Holds only one interface name for the zone, as a required string. It does
                    // not refer to the InterfacesType objects under Configuration.Interfaces.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "name"
                    })
                    public static class Interfaces {

                        @XmlElement(required = true)
                        protected String name;

                        public String getName() {
                            return name;
                        }

                        public void setName(String value) {
                            this.name = value;
                        }

                    }

                }

            }

        }

        // SNMP settings, written in fixed order: all community elements, then the optional v3
        // block, then all view elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "community",
            "v3",
            "view"
        })
        public static class Snmp {

            // Repeated community elements. Like the view list below, it stays null until
            // unmarshalled into or first fetched through its getter.
            protected List<Configuration.Snmp.Community> community;
            protected Configuration.Snmp.V3 v3;
            protected List<Configuration.Snmp.View> view;

            // Creates the community list on first call and returns it by reference. Appending a
            // Community adds one community element at the end of the group.
            public List<Configuration.Snmp.Community> getCommunity() {
                if (community == null) {
                    community = new ArrayList<Configuration.Snmp.Community>();
                }
                return this.community;
            }

            public Configuration.Snmp.V3 getV3() {
                return v3;
            }

            public void setV3(Configuration.Snmp.V3 value) {
                this.v3 = value;
            }

            // Lazily creates the view list. Because propOrder puts views last, every view marshals
            // after the v3 block, whatever order the caller built the tree in.
            public List<Configuration.Snmp.View> getView() {
                if (view == null) {
                    view = new ArrayList<Configuration.Snmp.View>();
                }
                return this.view;
            }

            // One community carrying only its required name.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "name"
            })
            public static class Community {

                @XmlElement(required = true)
                protected String name;

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

            }

            // Splits into usm, which holds local-engine users with their authentication and
            // privacy settings, and vacm, which maps security names to groups and groups to read
            // views. Either part may be null.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "usm",
                "vacm"
            })
            public static class V3 {

                protected Configuration.Snmp.V3.Usm usm;
                protected Configuration.Snmp.V3.Vacm vacm;

                public Configuration.Snmp.V3.Usm getUsm() {
                    return usm;
                }

                public void setUsm(Configuration.Snmp.V3.Usm value) {
                    this.usm = value;
                }

                public Configuration.Snmp.V3.Vacm getVacm() {
                    return vacm;
                }

                public void setVacm(Configuration.Snmp.V3.Vacm value) {
                    this.vacm = value;
                }

                // Wraps the single local-engine element. Its holder field is not a list, so one
                // engine's users are all the class can carry.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "localEngine"
                })
                public static class Usm {

                    // Maps the XML element local-engine. A null value drops the whole user list
                    // from the output.
                    @XmlElement(name = "local-engine")
                    protected Configuration.Snmp.V3.Usm.LocalEngine localEngine;

                    public Configuration.Snmp.V3.Usm.LocalEngine getLocalEngine() {
                        return localEngine;
                    }

                    public void setLocalEngine(Configuration.Snmp.V3.Usm.LocalEngine value) {
                        this.localEngine = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "user"
                    })
                    public static class LocalEngine {

                        protected List<Configuration.Snmp.V3.Usm.LocalEngine.User> user;

                        // Returns the live user list, creating it on first call. Each added User
                        // marshals as one user element in list order.
                        public List<Configuration.Snmp.V3.Usm.LocalEngine.User> getUser() {
                            if (user == null) {
                                user = new ArrayList<Configuration.Snmp.V3.Usm.LocalEngine.User>();
                            }
                            return this.user;
                        }

                        // Each authentication-* and privacy-* element is its own optional field
                        // rather than one choice. Which of them appear in the XML depends only on
                        // which fields are non-null. For example, setting authenticationSha and
                        // privacyAes128 gives exactly those two child elements after the name.
                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {
                            "name",
                            "authenticationMd5",
                            "authenticationSha",
                            "authenticationNone",
                            "privacyDes",
                            "privacy3Des",
                            "privacyAes128",
                            "privacyAes192",
                            "privacyAes256",
                            "privacyNone"
                        })
                        public static class User {

                            // The user name comes first in output. It is required in the schema
                            // sense but not checked when set.
                            @XmlElement(required = true)
                            protected String name;
                            // These nine mappings turn hyphenated XML names into camel-case
                            // fields. For instance, privacy-3des becomes privacy3Des. The Java
                            // names must match propOrder exactly, or the JAXB context fails to
                            // build.
                            @XmlElement(name = "authentication-md5")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationMd5 authenticationMd5;
                            @XmlElement(name = "authentication-sha")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationSha authenticationSha;
                            @XmlElement(name = "authentication-none")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationNone authenticationNone;
                            @XmlElement(name = "privacy-des")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyDes privacyDes;
                            @XmlElement(name = "privacy-3des")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.Privacy3Des privacy3Des;
                            @XmlElement(name = "privacy-aes128")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes128 privacyAes128;
                            @XmlElement(name = "privacy-aes192")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes192 privacyAes192;
                            @XmlElement(name = "privacy-aes256")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes256 privacyAes256;
                            @XmlElement(name = "privacy-none")
                            protected Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyNone privacyNone;

                            public String getName() {
                                return name;
                            }

                            public void setName(String value) {
                                this.name = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationMd5 getAuthenticationMd5() {
                                return authenticationMd5;
                            }

                            public void setAuthenticationMd5(Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationMd5 value) {
                                this.authenticationMd5 = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationSha getAuthenticationSha() {
                                return authenticationSha;
                            }

                            public void setAuthenticationSha(Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationSha value) {
                                this.authenticationSha = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationNone getAuthenticationNone() {
                                return authenticationNone;
                            }

                            public void setAuthenticationNone(Configuration.Snmp.V3.Usm.LocalEngine.User.AuthenticationNone value) {
                                this.authenticationNone = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyDes getPrivacyDes() {
                                return privacyDes;
                            }

                            public void setPrivacyDes(Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyDes value) {
                                this.privacyDes = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.Privacy3Des getPrivacy3Des() {
                                return privacy3Des;
                            }

                            public void setPrivacy3Des(Configuration.Snmp.V3.Usm.LocalEngine.User.Privacy3Des value) {
                                this.privacy3Des = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes128 getPrivacyAes128() {
                                return privacyAes128;
                            }

                            public void setPrivacyAes128(Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes128 value) {
                                this.privacyAes128 = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes192 getPrivacyAes192() {
                                return privacyAes192;
                            }

                            public void setPrivacyAes192(Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes192 value) {
                                this.privacyAes192 = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes256 getPrivacyAes256() {
                                return privacyAes256;
                            }

                            public void setPrivacyAes256(Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyAes256 value) {
                                this.privacyAes256 = value;
                            }

                            public Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyNone getPrivacyNone() {
                                return privacyNone;
                            }

                            public void setPrivacyNone(Configuration.Snmp.V3.Usm.LocalEngine.User.PrivacyNone value) {
                                this.privacyNone = value;
                            }

                            // Holds the authentication-password for the MD5 element. Here the
                            // password is optional, unlike privacy-password in the privacy
                            // classes, so an empty authentication-md5 element is also
                            // representable.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "authenticationPassword"
                            })
                            public static class AuthenticationMd5 {

                                @XmlElement(name = "authentication-password")
                                protected String authenticationPassword;

                                public String getAuthenticationPassword() {
                                    return authenticationPassword;
                                }

                                public void setAuthenticationPassword(String value) {
                                    this.authenticationPassword = value;
                                }

                            }

                            // Has no fields. A non-null instance marshals as an empty
                            // authentication-none element, and null omits the element, so presence
                            // alone carries the setting.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "")
                            public static class AuthenticationNone {


                            }

                            // Same shape as AuthenticationMd5 but a separate class, and it is
                            // reached only through the authentication-sha field. The password is
                            // optional here as well.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "authenticationPassword"
                            })
                            public static class AuthenticationSha {

                                @XmlElement(name = "authentication-password")
                                protected String authenticationPassword;

                                public String getAuthenticationPassword() {
                                    return authenticationPassword;
                                }

                                public void setAuthenticationPassword(String value) {
                                    this.authenticationPassword = value;
                                }

                            }

                            // The privacy-password is marked required here, as in every privacy
                            // class with a password. Nothing here enforces it.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "privacyPassword"
                            })
                            public static class Privacy3Des {

                                @XmlElement(name = "privacy-password", required = true)
                                protected String privacyPassword;

                                public String getPrivacyPassword() {
                                    return privacyPassword;
                                }

                                public void setPrivacyPassword(String value) {
                                    this.privacyPassword = value;
                                }

                            }

                            // Holds the password for the privacy-aes128 element. It has the same
                            // single required field as the other privacy classes, but each class
                            // is distinct, so instances cannot be moved between fields.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "privacyPassword"
                            })
                            public static class PrivacyAes128 {

                                @XmlElement(name = "privacy-password", required = true)
                                protected String privacyPassword;

                                public String getPrivacyPassword() {
                                    return privacyPassword;
                                }

                                public void setPrivacyPassword(String value) {
                                    this.privacyPassword = value;
                                }

                            }

                            // Same layout as PrivacyAes128, bound to the privacy-aes192 element.
                            // The text is stored exactly as set.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "privacyPassword"
                            })
                            public static class PrivacyAes192 {

                                @XmlElement(name = "privacy-password", required = true)
                                protected String privacyPassword;

                                public String getPrivacyPassword() {
                                    return privacyPassword;
                                }

                                public void setPrivacyPassword(String value) {
                                    this.privacyPassword = value;
                                }

                            }

                            // Same layout again, bound to the privacy-aes256 element. A null
                            // instance in the user omits the element and its password.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "privacyPassword"
                            })
                            public static class PrivacyAes256 {

                                @XmlElement(name = "privacy-password", required = true)
                                protected String privacyPassword;

                                public String getPrivacyPassword() {
                                    return privacyPassword;
                                }

                                public void setPrivacyPassword(String value) {
                                    this.privacyPassword = value;
                                }

                            }

                            // Holds the password for the privacy-des element. Like the other
                            // privacy classes, it has one field that is marked required.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "privacyPassword"
                            })
                            public static class PrivacyDes {

                                @XmlElement(name = "privacy-password", required = true)
                                protected String privacyPassword;

                                public String getPrivacyPassword() {
                                    return privacyPassword;
                                }

                                public void setPrivacyPassword(String value) {
                                    this.privacyPassword = value;
                                }

                            }

                            // An empty marker class like AuthenticationNone. Its presence writes
                            // an empty privacy-none element, and null leaves it out.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "")
                            public static class PrivacyNone {

                            }

                        }

                    }

                }

                // View-based access control, written in this order: the security-to-group mapping,
                // then the access groups. Both children are single optional references.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "securityToGroup",
                    "access"
                })
                public static class Vacm {

                    // Maps the XML element security-to-group. A null value omits the whole
                    // mapping, including every security name under it.
                    @XmlElement(name = "security-to-group")
                    protected Configuration.Snmp.V3.Vacm.SecurityToGroup securityToGroup;
                    protected Configuration.Snmp.V3.Vacm.Access access;

                    public Configuration.Snmp.V3.Vacm.SecurityToGroup getSecurityToGroup() {
                        return securityToGroup;
                    }

                    public void setSecurityToGroup(Configuration.Snmp.V3.Vacm.SecurityToGroup value) {
                        this.securityToGroup = value;
                    }

                    public Configuration.Snmp.V3.Vacm.Access getAccess() {
                        return access;
                    }

                    public void setAccess(Configuration.Snmp.V3.Vacm.Access value) {
                        this.access = value;
                    }

                    // Different from Configuration.Access. Inside Vacm the simple name Access
                    // means this class, so code inside Vacm that needs the top-level one must
                    // write Configuration.Access in full.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "group"
                    })
                    public static class Access {

                        protected List<Configuration.Snmp.V3.Vacm.Access.Group> group;

                        // Creates the group list on first use. Each Group added here marshals as
                        // one group element, in insertion order.
                        public List<Configuration.Snmp.V3.Vacm.Access.Group> getGroup() {
                            if (group == null) {
                                group = new ArrayList<Configuration.Snmp.V3.Vacm.Access.Group>();
                            }
                            return this.group;
                        }

                        // One access group: a required name and an optional default-context-prefix
                        // block that carries its security models.
                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {
                            "name",
                            "defaultContextPrefix"
                        })
                        public static class Group {

                            @XmlElement(required = true)
                            protected String name;
                            // A single reference rather than a list, so each group carries at most
                            // one default-context-prefix element.
                            @XmlElement(name = "default-context-prefix")
                            protected Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix defaultContextPrefix;

                            public String getName() {
                                return name;
                            }

                            public void setName(String value) {
                                this.name = value;
                            }

                            public Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix getDefaultContextPrefix() {
                                return defaultContextPrefix;
                            }

                            public void setDefaultContextPrefix(Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix value) {
                                this.defaultContextPrefix = value;
                            }

                            // Collects the security-model entries under a group's default context
                            // prefix.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "securityModel"
                            })
                            public static class DefaultContextPrefix {

                                @XmlElement(name = "security-model")
                                protected List<Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel> securityModel;

                                // Returns the live list, creating it on first call. Appending here
                                // adds a security-model element under this prefix only.
                                public List<Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel> getSecurityModel() {
                                    if (securityModel == null) {
                                        securityModel = new ArrayList<Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel>();
                                    }
                                    return this.securityModel;
                                }

                                // Not the same class as SecurityToGroup.SecurityModel, even though
                                // the XML element name is the same. This one nests security
                                // levels, while the other nests security names.
                                @XmlAccessorType(XmlAccessType.FIELD)
                                @XmlType(name = "", propOrder = {
                                    "name",
                                    "securityLevel"
                                })
                                public static class SecurityModel {

                                    @XmlElement(required = true)
                                    protected String name;
                                    @XmlElement(name = "security-level")
                                    protected List<Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel.SecurityLevel> securityLevel;

                                    public String getName() {
                                        return name;
                                    }

                                    public void setName(String value) {
                                        this.name = value;
                                    }

                                    // Lazily creates the security-level list. Two added levels
                                    // produce two security-level elements inside this model, in
                                    // list order.
                                    public List<Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel.SecurityLevel> getSecurityLevel() {
                                        if (securityLevel == null) {
                                            securityLevel = new ArrayList<Configuration.Snmp.V3.Vacm.Access.Group.DefaultContextPrefix.SecurityModel.SecurityLevel>();
                                        }
                                        return this.securityLevel;
                                    }

                                    // One security level, in which both name and read-view are
                                    // marked required. The read view is a plain string, and
                                    // nothing here links it to a View object under snmp.
                                    @XmlAccessorType(XmlAccessType.FIELD)
                                    @XmlType(name = "", propOrder = {
                                        "name",
                                        "readView"
                                    })
                                    public static class SecurityLevel {

                                        @XmlElement(required = true)
                                        protected String name;
                                        // Maps read-view to readView. The value is marshalled as
                                        // text exactly as given.
                                        @XmlElement(name = "read-view", required = true)
                                        protected String readView;

                                        public String getName() {
                                            return name;
                                        }

                                        public void setName(String value) {
                                            this.name = value;
                                        }

                                        public String getReadView() {
                                            return readView;
                                        }

                                        public void setReadView(String value) {
                                            this.readView = value;
                                        }


                                    }

                                }

                            }

                        }

                    }

                    // Maps security models to lists of security names and their groups.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "securityModel"
                    })
                    public static class SecurityToGroup {

                        @XmlElement(name = "security-model")
                        protected List<Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel> securityModel;

                        // Creates the security-model list on first call and returns it by
                        // reference, so models are added by appending.
                        public List<Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel> getSecurityModel() {
                            if (securityModel == null) {
                                securityModel = new ArrayList<Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel>();
                            }
                            return this.securityModel;
                        }

                        // A named security model that holds any number of security-name entries.
                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {
                            "name",
                            "securityName"
                        })
                        public static class SecurityModel {

                            @XmlElement(required = true)
                            protected String name;
                            @XmlElement(name = "security-name")
                            protected List<Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel.SecurityName> securityName;

                            public String getName() {
                                return name;
                            }

                            public void setName(String value) {
                                this.name = value;
                            }

                            // Returns the live security-name list, creating it empty if needed.
                            // Duplicate names are kept as separate elements.
                            public List<Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel.SecurityName> getSecurityName() {
                                if (securityName == null) {
                                    securityName = new ArrayList<Configuration.Snmp.V3.Vacm.SecurityToGroup.SecurityModel.SecurityName>();
                                }
                                return this.securityName;
                            }

                            // Pairs a security name with a group name, both as plain strings.
                            // Nothing here ties group to a Group object under vacm access, so the
                            // caller must keep the two names consistent.
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "name",
                                "group"
                            })
                            public static class SecurityName {

                                @XmlElement(required = true)
                                protected String name;
                                @XmlElement(required = true)
                                protected String group;

                                public String getName() {
                                    return name;
                                }

                                public void setName(String value) {
                                    this.name = value;
                                }

                                public String getGroup() {
                                    return group;
                                }

                                public void setGroup(String value) {
                                    this.group = value;
                                }

                            }

                        }

                    }

                }

            }

            // A named view followed by any number of oid entries.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "name",
                "oid"
            })
            public static class View {

                @XmlElement(required = true)
                protected String name;
                protected List<Configuration.Snmp.View.Oid> oid;

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

                // Lazily creates the oid list. For example, adding two Oid objects gives two oid
                // elements after the view name.
                public List<Configuration.Snmp.View.Oid> getOid() {
                    if (oid == null) {
                        oid = new ArrayList<Configuration.Snmp.View.Oid>();
                    }
                    return this.oid;
                }

                // One oid entry holding only its name string. The class does not parse or check
                // it.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "name"
                })
                public static class Oid {

                    @XmlElement(required = true)
                    protected String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }

                }

            }

        }

        // Device system settings, written in this order: host-name, root-authentication, login,
        // each static-host-mapping, then services.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "hostName",
            "rootAuthentication",
            "login",
            "staticHostMapping",
            "services"
        })
        public static class System {

            // Maps host-name and is marked required, but a System built in code keeps null here
            // until setHostName is called.
            @XmlElement(name = "host-name", required = true)
            protected String hostName;
            @XmlElement(name = "root-authentication")
            protected Configuration.System.RootAuthentication rootAuthentication;
            protected Configuration.System.Login login;
            // Repeated static-host-mapping elements have no setter. Entries are managed through
            // the list that getStaticHostMapping returns.
            @XmlElement(name = "static-host-mapping")
            protected List<Configuration.System.StaticHostMapping> staticHostMapping;
            protected Configuration.System.Services services;

            public String getHostName() {
                return hostName;
            }

            public void setHostName(String value) {
                this.hostName = value;
            }

            public Configuration.System.RootAuthentication getRootAuthentication() {
                return rootAuthentication;
            }

            public void setRootAuthentication(Configuration.System.RootAuthentication value) {
                this.rootAuthentication = value;
            }

            public Configuration.System.Login getLogin() {
                return login;
            }

            public void setLogin(Configuration.System.Login value) {
                this.login = value;
            }

            // Creates the mapping list on first call. Each added StaticHostMapping marshals as one
            // element, placed between login and services.
            public List<Configuration.System.StaticHostMapping> getStaticHostMapping() {
                if (staticHostMapping == null) {
                    staticHostMapping = new ArrayList<Configuration.System.StaticHostMapping>();
                }
                return this.staticHostMapping;
            }

            public Configuration.System.Services getServices() {
                return services;
            }

            public void setServices(Configuration.System.Services value) {
                this.services = value;
            }

            // Holds exactly one user, marked required. The field is not a list, so this tree
            // carries a single login user.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "user"
            })
            public static class Login {

                @XmlElement(required = true)
                protected Configuration.System.Login.User user;

                public Configuration.System.Login.User getUser() {
                    return user;
                }

                public void setUser(Configuration.System.Login.User value) {
                    this.user = value;
                }

                // One login user: a required name, a required class string and optional
                // authentication.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "name",
                    "clazz",
                    "authentication"
                })
                public static class User {

                    @XmlElement(required = true)
                    protected String name;
                    // The field is called clazz because class is a Java keyword. The annotation
                    // maps it back to the XML element class, and propOrder uses clazz.
                    @XmlElement(name = "class", required = true)
                    protected String clazz;
                    protected Configuration.System.Login.User.Authentication authentication;

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }

                    public String getClazz() {
                        return clazz;
                    }

                    public void setClazz(String value) {
                        this.clazz = value;
                    }

                    public Configuration.System.Login.User.Authentication getAuthentication() {
                        return authentication;
                    }

                    public void setAuthentication(Configuration.System.Login.User.Authentication value) {
                        this.authentication = value;
                    }

                    // Has the same shape as RootAuthentication, but it is a separate class. Both
                    // the encrypted password and the ssh-rsa child are optional, and either, both
                    // or neither may be set.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "encryptedPassword",
                        "sshRsa"
                    })
                    public static class Authentication {

                        // Stored and marshalled exactly as the caller supplies it. No hashing or
                        // encoding happens in this class.
                        @XmlElement(name = "encrypted-password")
                        protected String encryptedPassword;
                        @XmlElement(name = "ssh-rsa")
                        protected Configuration.System.Login.User.Authentication.SshRsa sshRsa;

                        public String getEncryptedPassword() {
                            return encryptedPassword;
                        }

                        public void setEncryptedPassword(String value) {
                            this.encryptedPassword = value;
                        }

                        public Configuration.System.Login.User.Authentication.SshRsa getSshRsa() {
                            return sshRsa;
                        }

                        public void setSshRsa(Configuration.System.Login.User.Authentication.SshRsa value) {
                            this.sshRsa = value;
                        }

                        // Wraps the ssh-rsa element. Its name is not marked required, so an empty
                        // ssh-rsa element can be written.
                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {
                            "name"
                        })
                        public static class SshRsa {

                            protected String name;

                            public String getName() {
                                return name;
                            }

                            public void setName(String value) {
                                this.name = value;
                            }

                        }

                    }

                }

            }

            // Root account credentials. Any mix of an encrypted password and an ssh-rsa child can
            // be set, since neither is required.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "encryptedPassword",
                "sshRsa"
            })
            public static class RootAuthentication {

                @XmlElement(name = "encrypted-password")
                protected String encryptedPassword;
                @XmlElement(name = "ssh-rsa")
                protected Configuration.System.RootAuthentication.SshRsa sshRsa;

                public String getEncryptedPassword() {
                    return encryptedPassword;
                }

                public void setEncryptedPassword(String value) {
                    this.encryptedPassword = value;
                }

                public Configuration.System.RootAuthentication.SshRsa getSshRsa() {
                    return sshRsa;
                }

                public void setSshRsa(Configuration.System.RootAuthentication.SshRsa value) {
                    this.sshRsa = value;
                }

                // A separate class from Login.User.Authentication.SshRsa, with the same single
                // optional name field.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "name"
                })
                public static class SshRsa {

                    protected String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }

                }

            }

            // Service settings, written in this order: outbound-ssh, then ssh, then netconf. Each
            // is a single optional reference.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "outboundSsh",
                "ssh",
                "netconf"
            })
            public static class Services {

                @XmlElement(name = "outbound-ssh")
                protected Configuration.System.Services.OutboundSsh outboundSsh;
                protected Configuration.System.Services.Ssh ssh;
                protected Configuration.System.Services.Netconf netconf;

                public Configuration.System.Services.OutboundSsh getOutboundSsh() {
                    return outboundSsh;
                }

                public void setOutboundSsh(Configuration.System.Services.OutboundSsh value) {
                    this.outboundSsh = value;
                }

                public Configuration.System.Services.Ssh getSsh() {
                    return ssh;
                }

                public void setSsh(Configuration.System.Services.Ssh value) {
                    this.ssh = value;
                }

                public Configuration.System.Services.Netconf getNetconf() {
                    return netconf;
                }

                public void setNetconf(Configuration.System.Services.Netconf value) {
                    this.netconf = value;
                }

                // Holds only the ssh child, as a required string. No nested element type is used.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "ssh"
                })
                public static class Netconf {

                    @XmlElement(required = true)
                    protected String ssh;

                    public String getSsh() {
                        return ssh;
                    }

                    public void setSsh(String value) {
                        this.ssh = value;
                    }

                }

                // Wraps any number of outbound SSH client entries.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "client"
                })
                public static class OutboundSsh {

                    protected List<Configuration.System.Services.OutboundSsh.Client> client;

                    // Returns the live client list, creating it on first call. Appending a Client
                    // adds one client element.
                    public List<Configuration.System.Services.OutboundSsh.Client> getClient() {
                        if (client == null) {
                            client = new ArrayList<Configuration.System.Services.OutboundSsh.Client>();
                        }
                        return this.client;
                    }

                    // One outbound client, in which name, device-id, secret and services are all
                    // marked required and servers may repeat. Nothing here checks that the
                    // required values are present.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "name",
                        "deviceId",
                        "secret",
                        "services",
                        "servers"
                    })
                    public static class Client {

                        @XmlElement(required = true)
                        protected String name;
                        @XmlElement(name = "device-id", required = true)
                        protected String deviceId;
                        @XmlElement(required = true)
                        protected String secret;
                        // A single string, so only one services value fits per client.
                        @XmlElement(required = true)
                        protected String services;
                        protected List<Configuration.System.Services.OutboundSsh.Client.Servers> servers;

                        public String getName() {
                            return name;
                        }

                        public void setName(String value) {
                            this.name = value;
                        }

                        public String getDeviceId() {
                            return deviceId;
                        }

                        public void setDeviceId(String value) {
                            this.deviceId = value;
                        }

                        public String getSecret() {
                            return secret;
                        }

                        public void setSecret(String value) {
                            this.secret = value;
                        }

                        public String getServices() {
                            return services;
                        }

                        public void setServices(String value) {
                            this.services = value;
                        }

                        // Lazily creates the servers list. Two added Servers produce two servers
                        // elements at the end of this client.
                        public List<Configuration.System.Services.OutboundSsh.Client.Servers> getServers() {
                            if (servers == null) {
                                servers = new ArrayList<Configuration.System.Services.OutboundSsh.Client.Servers>();
                            }
                            return this.servers;
                        }

                        // A server name and port. The port is kept as text, so a value such as
                        // "2200" is marshalled as that string and never parsed as a number.
                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {
                            "name",
                            "port"
                        })
                        public static class Servers {

                            @XmlElement(required = true)
                            protected String name;
                            @XmlElement(required = true)
                            protected String port;

                            public String getName() {
                                return name;
                            }

                            public void setName(String value) {
                                this.name = value;
                            }

                            public String getPort() {
                                return port;
                            }

                            public void setPort(String value) {
                                this.port = value;
                            }

                        }

                    }

                }

                // Holds the ssh service's protocol-version as a required string. The value is not
                // checked against any set of allowed versions here.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "protocolVersion"
                })
                public static class Ssh {

                    @XmlElement(name = "protocol-version", required = true)
                    protected String protocolVersion;

                    public String getProtocolVersion() {
                        return protocolVersion;
                    }

                    public void setProtocolVersion(String value) {
                        this.protocolVersion = value;
                    }

                }

            }

            // Maps a required host name to optional inet and inet6 address strings.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "name",
                "inet",
                "inet6"
            })
            public static class StaticHostMapping {

                @XmlElement(required = true)
                protected String name;
                // Either address field may be null, and a null one is simply left out. The values
                // are not parsed or checked as addresses.
                protected String inet;
                protected String inet6;

                public String getName() {
                    return name;
                }

                public void setName(String value) {
                    this.name = value;
                }

                public String getInet() {
                    return inet;
                }

                public void setInet(String value) {
                    this.inet = value;
                }

                public String getInet6() {
                    return inet6;
                }

                public void setInet6(String value) {
                    this.inet6 = value;
                }

            }

        }

    }

}

package net.jalnero.jmp.provisioning.user;

/*
* A user of network services (an operator, or a customer organization); carries the name, id and
* description of Organization.
*/
@SuppressWarnings("serial")
public class User extends Organization {
}

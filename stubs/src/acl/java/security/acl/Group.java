// Stands in for java.security.acl.Group, which the JDK dropped in release 14: the program's login module
// (JmpUserLoginModule.getRoleSets) and the picketbox login modules and SimpleGroup it builds on are written against it.
// Compiled on its own and put on the boot class path (-Xbootclasspath/a) by bin/start.sh and .ci/run.
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

/** A principal that holds other principals (the members of a role set). */
public interface Group extends Principal {
    boolean addMember(Principal user);

    boolean removeMember(Principal user);

    boolean isMember(Principal member);

    Enumeration<? extends Principal> members();
}

/*
 * Empty JUnit TestCase subclass that also implements the project's marker interface.
 */
package net.jalnero.jmp.test.utils;

import junit.framework.TestCase;

public class JMPTestCase extends TestCase implements JMPTestCaseInterface
{
    
    public JMPTestCase()
    {
        super();

    }
    
}

/*
 * Empty marker interface with no members, implemented by JMPTestCase.
 */
package net.jalnero.jmp.test.utils;

public interface JMPTestCaseInterface
{

}

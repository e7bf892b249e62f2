/*
 * Declares one callback that takes a script ID and a parameter string.
 */
package net.jalnero.jmp.tracer.sharemem;

public interface IProducer
{
    abstract void execute(Integer scriptID, String parameters);
}

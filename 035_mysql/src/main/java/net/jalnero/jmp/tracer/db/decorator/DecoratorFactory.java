package net.jalnero.jmp.tracer.db.decorator;

/**
 * Makes the decorators of a traced data source; each decorated connection keeps the factory that
 * made it.
 */
public interface DecoratorFactory {
}

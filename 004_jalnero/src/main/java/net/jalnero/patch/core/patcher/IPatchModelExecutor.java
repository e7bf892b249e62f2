/*
 * Contract for applying a parsed patch model to a target object; when a request is given,
 * implementations may forward the results as further calls.
 */
package net.jalnero.patch.core.patcher;

import net.jalnero.patch.core.model.IncorrectPatchException;
import net.jalnero.patch.core.model.PatchModel;

import org.jboss.resteasy.spi.HttpRequest;

public interface IPatchModelExecutor {
    
    public Object execute (PatchModel model, Object _self, HttpRequest request) throws IncorrectPatchException;

}

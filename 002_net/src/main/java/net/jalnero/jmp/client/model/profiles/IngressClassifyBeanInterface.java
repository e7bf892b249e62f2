/*
 * Exposes a code point type and an untyped list of classify entries; each element is an Object, so
 * callers must cast it when reading.
 */
package net.jalnero.jmp.client.model.profiles;

import java.util.List;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface IngressClassifyBeanInterface extends IModelCapabilities {
	public abstract String getCodePointType();
	public abstract void setCodePointType(String codePointType);
	public abstract List<Object> getClassifyList();
	public abstract void setClassifyList(List<Object> classifyList);
}

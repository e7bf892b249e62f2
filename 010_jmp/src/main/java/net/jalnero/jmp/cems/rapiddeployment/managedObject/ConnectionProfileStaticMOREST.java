/*
 * Connection profile of type "Static" that adds no fields; setType ignores its argument, so the
 * type stays fixed.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

public class ConnectionProfileStaticMOREST extends ConnectionProfileBaseMOREST {

	private String type = "Static";

	public String getType() {
		return type;
	}

	public void setType(String type) {
	}

	@Override
	public String toString() {
		return "ConnectionProfileStaticMO [type=" + type + "]";
	}

}

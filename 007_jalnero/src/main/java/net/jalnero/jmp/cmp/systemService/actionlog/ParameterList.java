package net.jalnero.jmp.cmp.systemService.actionlog;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 *	ParameterList holds a list of action parameters.
 *  This is used for marshaling list param info into XML.
 *
 */
@XmlRootElement(name = "ParameterList")
public class ParameterList implements Serializable {
	/**
	 * Stays null until setParamList is called; getParamList can return null.
	 */
	private ArrayList<JobParameter> paramList;

	public ParameterList() {

	}

	/**
	 * Get the list of the parameters
	 * @return param list
	 */
	public ArrayList<JobParameter> getParamList() {
		// Returns the same list instance, so changes by the caller show up in this object.
		return paramList;
	}


	/**
	 * Set parameter list
	 * 
	 * @param paramList
	 */
	@XmlElement(name = "Parameter")
	public void setParamList(ArrayList<JobParameter> paramList) {
		this.paramList = paramList;
	}

}

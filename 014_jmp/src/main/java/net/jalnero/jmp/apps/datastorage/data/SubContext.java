/*
 * Builds nested ASMC contexts below a category record, optionally filling each new context with a
 * default entry for its attribute. Static factories create transient contexts from the last
 * attribute of a path, using the new-subcontext record id as parent record. getLinkedContext
 * resolves a record id and path either to this context or to a descendant. getCompleteIdString
 * walks from the object-level context along the attribute path to build a dotted identifier. Names
 * fall back to the first unique-key child, and references display the name of the context they
 * point to.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.util.StringTokenizer;

import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.Expressible;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * This sub-context class extends ASMC for the atomic objects in a category.
 * 
 */

public class SubContext extends ASMC implements Expressible {

	private static Logger logger = Logger.getLogger(SubContext.class);

	public SubContext() {
		super();
	}

	public SubContext(Attribute attr, RecordIdentifier parentRecordId, ASMC parent,
					  SetList setList, boolean initializeContext) {
		super(parentRecordId, attr, parent, setList);

		if (null == attr)
			throw new IllegalArgumentException("path is null.");

		// Populates with a default entry only on request; otherwise the context keeps just the
		// setList handed to super.
		if (initializeContext) {
			SetList defaultEntry = createListDefaultEntry();
			populate(attr, defaultEntry);
		}
	}
	
	/**
	 * Unlike the public constructor, this one always populates and passes a null setList plus the
	 * read-only flag to super.
	 */
	private SubContext(RecordIdentifier parentRecordId, Attribute attr, ASMC parent, boolean readyOnly) {
		super(parentRecordId, attr, parent, null, readyOnly);

		if (null == attr)
			throw new IllegalArgumentException("path is null.");

		SetList defaultEntry = createListDefaultEntry();
		populate(attr, defaultEntry);
	}

	//this is a static factory method
	public static SubContext createTransientContext(AttrPath path, ASMC parent, boolean readOnly) {
		// The context gets the new-subcontext record id as parent record and is built from the
		// path's final attribute.
		return new SubContext(RecordIdentifier.newSubcontextRecord,
				      path.getLastAttribute(), parent, readOnly);
	}

	public static SubContext createTransientContext(AttrPath path, ASMC parent) {
		return createTransientContext(path, parent, false);
	}

	/**
	 * Same as the two-argument factory but also marks the result transient through setTransient.
	 */
	public static SubContext createTransientContext2(AttrPath path, ASMC parent) {
		SubContext ctx = createTransientContext(path, parent, false);
		ctx.setTransient();
		return ctx;
	}

	@Override
	public ASMC createChildContext(Attribute attr, RecordIdentifier recordId, SetList setList, boolean initializeContext) {
		// Children are always SubContexts parented to this one.
		return new SubContext(attr, recordId, this, setList, initializeContext);
	}

	@Override
	protected ASMC createEmptyChildContext() {
		return new SubContext();
	}

	
	/* ***************************
	 * METHODS INTERFACE ASMC
	 * ***************************
	 */

	@Override
	public String getName() {
		// When the stored name is null or empty, the name of the child stored under the
		// attribute's first unique key is used instead.
		String resultName = super.getName();

		//alternative name:
		//get first child with key and get its name
		if (resultName==null || resultName.equals(""))
		{
			String firstUniqueKey = getAttr().getFirstUniqueKey();
			if (firstUniqueKey != null && !"".equals(firstUniqueKey))
					resultName = getChild(firstUniqueKey).getName();
		}
		return resultName;
	}

	@Override
	public ASMC getLinkedContext(RecordIdentifier id, AttrPath subContextPath) {
		
		//if already there return myself:
		if (getParentRecordId().equals(id) &&
		      getContextPath().equals(subContextPath)) {
			return this;
		}

		// For a collection, the record's context is found by id and then descended to the
		// requested path if that differs. If the descent fails, the error is logged and the
		// record's own context is returned.
		if (isCollection()) {
			ASMC childContext = findChildContext(id);
			if (null != childContext && null != subContextPath) {
				if (!subContextPath.equals(childContext.getContextPath())) {
					ASMC subContext = (ASMC) childContext.getChild(subContextPath);
					if (subContext != null)
						childContext = subContext;
					else
						logger.error("In SubContext.getLinkedContext(): unable to find RecordId: " +
								id + ", path: " + subContextPath + "; returning ancestor collection context");
				}
			}
			return childContext;
		} else {
			// Outside collections the id is ignored and the path is resolved directly from this
			// context.
			return (ASMC) getChild(subContextPath);
		}
	}

	//returns an new addContext always
	@Override
	public ASMC getAddContext() {
		// Each call builds a fresh, default-populated context for the attribute's "*" child, so
		// nothing is shared between calls.
		return new SubContext(getAttr().getChild("*"), RecordIdentifier.newSubcontextRecord, this, null, true);
	}

	@Override
	protected ASMC createDeepCopy(byte newHeadCtxState) {
		// The copy is built without default population. Its state is set before copy fills it from
		// this context.
		SubContext subContext = new SubContext(getAttr(),
				getParentRecordId(),
				getParent(),
				null,
				false);

		subContext.setContextState(newHeadCtxState);
		subContext.copy(this, null);
		return  subContext;
	}

	/* ***************************
	 *  Start: Expressible
	 *  **************************
	 */

	@Override
	public String toString() {
		// A reference displays the referenced context's name when one is available, otherwise its
		// own name.
		if (isReference()) {
			ContextInterface contextInterface = getReferenceContextInterface();
			if (contextInterface != null)
				return contextInterface.getName();
		}
		return this.getName();
	}

	/**
	 * Implementation of the Expressible interface; returns the name.
	 */
	@Override
	public String toExpressibleValue() {
		return getName();
	}

	/* ***************************
	 * Other Methods
	 *  **************************
	 */

	public String getCompleteIdString() {
		
		String pathString = this.getAttr().getPath().getPathAsString(2).toString();
		
		// Drops the first character of the object identifier's string form.
		String idString = this.getObjectIdentifier().toString().substring(1);
		
		StringTokenizer tokenizer = new StringTokenizer(pathString, ".", false);
		
		ASMC parentRef = this.getObjectLevelContext();
		
		// Walks the dotted path from the object-level context. For example, path tokens "a", "*",
		// "b" give the id followed by ".a.2.b" when the index is 2. The walk stops early if a
		// child lookup returns null, so the id can be shorter than the path.
		while(tokenizer.hasMoreTokens() && parentRef != null) {
			
			idString += ".";
			
			String token = tokenizer.nextToken();
			
			if (token.equals("*")) {

				int indexInCollection = 0;
				
				// A context without children may be transient; use its own index in the
				// collection then.
				if(this.getChildren().size() == 0) {
					indexInCollection = this.getIndexInCollection();
				} else {
					indexInCollection = parentRef.getIndexInCollection();
				}	
				idString += indexInCollection;
				
				// Descends by position for "*" tokens and by name otherwise.
				parentRef = (ASMC) parentRef.getChild(indexInCollection);
				
			}
			else {
				
				idString += token;
				
				parentRef = (ASMC) parentRef.getChild(token);
			}
			
		}
		
		return idString;
	}
}

/*
 * Converts service-definition attribute models into DynAttrValueEntity rows and maps data-source
 * kinds to and from a byte code. convert2DynAttrValue picks a value-type byte from the model's
 * subclass and then delegates the shared flags, range, data source and label to
 * convert2PolicyAttr.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import net.jalnero.jmp.provisioning.jpa.services.DynAttrValueEntity;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DataSourceType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;

public class ServiceRequestManagerUtil {
	/**
	 * Returns null both for a null attr and for any model that is not Boolean, Integer or String.
	 * The default value is stringified, so a matching model with a null default throws
	 * NullPointerException.
	 */
	public static DynAttrValueEntity convert2DynAttrValue(AbstractAttributeModel attr) {
		if (attr == null)
			return null;

		DynAttrValueEntity dynAttrValue = null;

		if (attr instanceof BooleanAttributeModel) {
			dynAttrValue = new DynAttrValueEntity();
			dynAttrValue.setValue(attr.getDefaultValue().toString());
			// Value-type codes: 0 for boolean, 1 for integer, 2 for string.
			dynAttrValue.setValueType((byte) 0);
			convert2PolicyAttr(attr, dynAttrValue);
		} else if (attr instanceof IntegerAttributeModel) {
			dynAttrValue = new DynAttrValueEntity();
			dynAttrValue.setValue(attr.getDefaultValue().toString());
			dynAttrValue.setValueType((byte) 1);
			convert2PolicyAttr(attr, dynAttrValue);

		} else if (attr instanceof StringAttributeModel) {
			dynAttrValue = new DynAttrValueEntity();
			dynAttrValue.setValue(attr.getDefaultValue().toString());
			dynAttrValue.setValueType((byte) 2);
			convert2PolicyAttr(attr, dynAttrValue);
		}

		// subName and xpath are copied only when one of the three model types matched.
		if (dynAttrValue != null) {
			dynAttrValue.setSubName(attr.getSubName());
			dynAttrValue.setXpath(attr.getXpath());
		}

		return dynAttrValue;
	}

	private static void convert2PolicyAttr(AbstractAttributeModel attr, DynAttrValueEntity dynAttrValue) {
		// Each boolean flag is stored as byte 1 for true and 0 for false.
		dynAttrValue.setEditable((byte) (attr.isEditable() ? 1 : 0));
		dynAttrValue.setVisible((byte) (attr.isVisible() ? 1 : 0));
		dynAttrValue.setDynamic((byte) (attr.isDynamic() ? 1 : 0));

		// Range fields stay unset unless the model has a complex range; the increment is an int
		// and min/max are longs, all stored as decimal strings, so min -5 and max 100 become "-5"
		// and "100".
		if (attr.hasComplexRange()) {
			dynAttrValue.setIncrement(Integer.toString(attr.getComplexRangeIncrement()));
			dynAttrValue.setMinValue(Long.toString(attr.getComplexRangeMin()));
			dynAttrValue.setMaxValue(Long.toString(attr.getComplexRangeMax()));
		}

		// A null data source or label leaves the existing entity value untouched.
		if (null != attr.getDataSourceType()) {
			dynAttrValue.setDataSource(convertSource2Byte(attr.getDataSourceType()));
		}

		if (null != attr.getLabel()) {
			dynAttrValue.setLabel(attr.getLabel());
		}

	}

	/**
	 * Maps COMPUTED to 0, RESOURCE_POOL to 1 and USER_INPUT to 2; any other constant also yields
	 * 2. A null ds throws NullPointerException because equals is called on it.
	 */
	public static byte convertSource2Byte(DataSourceType ds) {
		if (ds.equals(DataSourceType.COMPUTED))
			return 0;

		if (ds.equals(DataSourceType.RESOURCE_POOL))
			return 1;

		if (ds.equals(DataSourceType.USER_INPUT))
			return 2;

		return 2;
	}

	/**
	 * The inverse of convertSource2Byte: 0 reads back as COMPUTED, 1 as RESOURCE_POOL. Every other
	 * byte maps to USER_INPUT.
	 */
	public static net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType convertByte2DataSource(
			byte value) {

		// This returns the dto DataSourceType, which is a different type from the one
		// convertSource2Byte accepts.
		if (value == 0)
			return net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.COMPUTED;

		if (value == 1)
			return net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.RESOURCE_POOL;

		return net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.USER_INPUT;
	}
}

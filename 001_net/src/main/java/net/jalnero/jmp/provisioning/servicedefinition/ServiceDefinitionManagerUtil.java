/*
 * Converts service-definition attributes between three forms: persisted PolicyAttrValueEntity
 * rows, which hold each value as a string tagged with a numeric value-type code; attribute models
 * (Boolean, Integer, Long, Short, String), which describe editable access-point fields; and
 * dto.shared attribute types, which carry the same data with BigInteger ranges and DataSourceType
 * enums. The code uses value-type codes 0 for boolean, 1 for integer, 2 for string, 3 for the
 * unsigned or short overloads, 4 for encapsulation enums and 5 for long. Writers set the code and
 * readers check it before building a model. On top of these converters, addAccessPointDefinitions
 * and addL3AccessPointDefinitions turn a ServicePolicyEntity's UNI policies into access-point
 * definitions on a ServiceDefinition. The convert2EtherIntfSE and convert2EtherUniPolicy methods
 * map Ethernet UNI policies to and from interface value types and definitions. All state is in the
 * arguments, apart from the one static CBS fallback.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.jpa.definition.EthernetUniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.l3vpn.L3VPNUniPolicyEntity;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BandwidthProfileType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.ComplexRangeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataMetaAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherPhyEncapAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherPhyEncapValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherPhyIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherSubEncapAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherSubEncapValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherSubIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.InnerVlanTagType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.PortBasedIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.RangeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.TaggingOptionType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.VlanIdRangeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.VlanTagsType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DynamicStringAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.L3AccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ShortAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReader;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReaderInterface;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;

/**
 * Holds only static helpers. Results are new objects built from the arguments, but
 * convert2LongAttributeModel also changes the entity it is given, and convert2MetaAttr appends to
 * the target's range list.
 */
public class ServiceDefinitionManagerUtil {

	/**
	 * Fallback ingress CBS default. getCommonAttributes uses it only when a UNI policy has an MTU
	 * entity that does not convert to an integer model. The field is not final, so assigning it
	 * changes every later fallback.
	 */
	private static int DEFAULT_CBS = 15220;

	/**
	 * Encodes a data source as the byte stored on the entity: COMPUTED is 0, RESOURCE_POOL is 1,
	 * and USER_INPUT or any other value is 2. The argument must not be null, because equals is
	 * called on it. The readers test getDataSource() == 1 for the resource-pool flag, so they
	 * depend on this numbering.
	 */
	public static byte convertDataSource2Byte(DataSourceType ds) {
		if (ds.equals(DataSourceType.COMPUTED)) {
			return 0;
		} else if (ds.equals(DataSourceType.RESOURCE_POOL)) {
			return 1;
		} else if (ds.equals(DataSourceType.USER_INPUT)) {
			return 2;
		}
		return 2;
	}

	/**
	 * This mirrors convertDataSource2Byte. 0 comes back as COMPUTED, 1 as RESOURCE_POOL, and every
	 * other byte reads back as USER_INPUT.
	 */
	public static DataSourceType convertByte2DataSource(byte b) {
		if (b == 0) {
			return DataSourceType.COMPUTED;
		} else if (b == 1) {
			return DataSourceType.RESOURCE_POOL;
		}
		return DataSourceType.USER_INPUT;
	}

	/**
	 * Dispatches on the runtime class to the matching typed overload. The casts make Java pick
	 * each overload at compile time. StringAttributeModel is tested first, so a
	 * DynamicStringAttributeModel is stored as a plain string entity. Long, short and other models
	 * match no branch, and the method returns null for them.
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(AbstractAttributeModel attr) {
		PolicyAttrValueEntity attrEntity = null;
		if (attr instanceof StringAttributeModel) {
			attrEntity = convert2PolicyAttrValue((StringAttributeModel) attr);
		} else if (attr instanceof IntegerAttributeModel) {
			attrEntity = convert2PolicyAttrValue((IntegerAttributeModel) attr);
		}
		else if (attr instanceof BooleanAttributeModel)
			{
			attrEntity = convert2PolicyAttrValue((BooleanAttributeModel) attr);}

		// This runs after the typed overload, so the model's xpath, subName and label replace what
		// convert2PolicyAttr wrote. It also copies null values, which convert2PolicyAttr skips.
		// subName is set only here.
		if (attrEntity != null) {
			attrEntity.setXpath(attr.getXpath());
			attrEntity.setSubName(attr.getSubName());
			attrEntity.setLabel(attr.getLabel());
		}
		return attrEntity;
	}
	
	/**
	 * Reads the value-type code to pick a model: 0 gives boolean, 1 integer, 2 string and 5 long.
	 * Codes 3 and 4 are written by the short, unsigned and encapsulation overloads, but they fall
	 * through to null here, even though convert2IntegerAttributeModel and
	 * convert2StringAttributeModel accept them when called directly.
	 */
	public static AbstractAttributeModel convert2AttributeModel(PolicyAttrValueEntity attr){
		byte type = attr.getValueType();
		if (type == 0) {
			return convert2BooleanAttributeModel(attr);
		} else if (type == 1){
			return convert2IntegerAttributeModel(attr);
		} else if (type == 2){
			return convert2StringAttributeModel(attr);
		} else if (type == 5) {
			return convert2LongAttributeModel(attr);
		}
		return null;
	}

	/**
	 * BooleanAttributeType
	 *
	 */

	public static PolicyAttrValueEntity convert2PolicyAttrValue(BooleanAttributeType attr) {
		// Stores the flag as the literal "true" or "false" with code 0. convertFromMetaAttr then
		// copies editable, visible, min, max, the first complex range and the data source.
		if (attr == null)
			return null;
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		p.setValue(attr.isValue() ? "true" : "false");
		p.setValueType((byte) 0);
		convertFromMetaAttr(attr, p);
		return p;
	}

	/**
	 * Builds a bare boolean entity with code 0. No metadata is copied, so editable, visible,
	 * dynamic and data source keep the entity's defaults.
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(boolean attr) {
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		p.setValue(attr ? "true" : "false");
		p.setValueType((byte) 0);
		return p;
	}

	// convert common attributes

	public static GeneralAccesspointDefinition getCommonAttributes(GeneralAccesspointDefinition genAPDef,
			EthernetUniPolicyEntity uniPol) {

		// Fills the MTU, ingress CBS, ifMtu, ingress CIR and interface name of an access-point
		// definition from one Ethernet UNI policy. Each field is set only when the policy holds it
		// and it converts to a model. The same object that was passed in is returned, so callers
		// can reassign it or ignore the result.
		try {
			if (null != uniPol.getMtu()) {
				IntegerAttributeModel mtu = convert2IntegerAttributeModel(uniPol.getMtu());
				if (null != mtu) {
					genAPDef.setMtu(mtu);
				}
				// ingress CBS defaults to ten times the MTU
				IntegerAttributeModel cbs = new IntegerAttributeModel();
				// The CBS is created whenever an MTU entity exists, even if that entity is not an
				// integer type. For example, an MTU default of 1500 gives a CBS default of 15000.
				// An MTU entity with value-type code 2 gives a null model, and the CBS falls back
				// to DEFAULT_CBS. With no MTU entity at all, no CBS is set.
				if (null == mtu) {
					cbs.setDefaultValue(DEFAULT_CBS);
				} else {
					cbs.setDefaultValue(mtu.getDefaultValue().intValue() * 10);
				}
				genAPDef.setIngressCBS(cbs);
				
			}
			if (null != uniPol.getIfMtu()) {
				LongAttributeModel ifmtu = convert2LongAttributeModel(uniPol.getIfMtu());
                if(null !=  ifmtu){
    				genAPDef.setIfMtu(ifmtu);
                }
			}
			if (null != uniPol.getIngressCIR()) {
				IntegerAttributeModel cir = convert2IntegerAttributeModel(uniPol.getIngressCIR());
				if (null != cir) {
					genAPDef.setIngressCIR(cir);
				}
			}
			if (null != uniPol.getIfMtu()) {
				LongAttributeModel mtu = convert2LongAttributeModel(uniPol.getIfMtu());

				genAPDef.setIfMtu(mtu);
			}

			// The policy name becomes a fixed, visible, non-editable string default, so the user
			// sees it but cannot change it.
			if (null != uniPol.getName()) {
				StringAttributeModel ifName = new StringAttributeModel();
				ifName.setDefaultValue(uniPol.getName());
				ifName.setEditable(false);
				ifName.setVisible(true);
				genAPDef.setIfName(ifName);
			}

		} catch (Exception e) {
			// Any failure above, such as a NumberFormatException from parsing a stored value or a
			// null MTU default being unboxed, is printed and swallowed. Fields already set stay on
			// the definition, and later fields stay unset.
			e.printStackTrace();

		}
		return genAPDef;

	}

	/**
	 * Adds at most one definition per UNI policy. The ethernet option picks the family and the
	 * traffic type picks the variant: PORTBASED gives PORT_TO_PORT; DOT1Q gives DOT1QSINGLE for
	 * VLAN and DOT1QRANGE for VLANRANGE; QINQ gives QINQNORANGE for ALL, QINQRANGE and QINQSINGLE;
	 * ASYMMETRIC gives ASYMMETRICSINGLE, ASYMMETRICRANGE and ASYMMETRICALL. Other combinations add
	 * nothing, except DOT1Q, which always adds a definition.
	 */
	public static void addAccessPointDefinitions(ServiceDefinition sDef, BeanFactory sdFact, ServicePolicyEntity p) {
		// builds the access point definitions of the service definition from
		// the UNI policies of the service policy

		int tt = -1;
		// tt and et are held as ints and compared with the int constants of
		// EthernetAccesspointTypeEnum. The values given to setTypeEnum are the enum's own
		// constants.
		int et = -1;
		try {
			Collection<UniPolicyEntity> uniEntity = p.getUnipolicies();
			// Every UNI policy is cast to the Ethernet subtype. A policy of another subtype throws
			// ClassCastException, which the outer catch prints. That ends the loop, leaving the
			// definitions added so far on sDef.
			for (UniPolicyEntity uni : uniEntity) {
				EthernetUniPolicyEntity uniPol = (EthernetUniPolicyEntity) uni;
				tt = uniPol.getTrafficType();
				et = uniPol.getEthernetOption();

				// A port-based UNI has no VLAN fields, so only the common attributes and the
				// physical encapsulation are copied.
				if (EthernetAccesspointTypeEnum.PORTBASED == et) {
					GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
					genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.PORT_TO_PORT);
					genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
					if (null != uniPol.getEncapsulation()) {
						StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
						if (null != encap) {
							genAPDef.setEncap(encap);
						}
					}
					sDef.addEndpointDefinition(genAPDef);
				} else if (EthernetAccesspointTypeEnum.DOT1Q == et) {
					// Unlike the other families, the DOT1Q branch always creates and adds a
					// definition. If the traffic type is neither VLAN nor VLANRANGE, the type enum
					// is left as makeDefinition created it.
					GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
					if (EthernetAccesspointTypeEnum.VLAN == tt) {
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.DOT1QSINGLE);
					} else if (EthernetAccesspointTypeEnum.VLANRANGE == tt) {
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.DOT1QRANGE);
						// The start and end are set as a pair or not at all. If either entity is
						// missing or is not an integer type, neither bound is set, so a definition
						// never carries half a range.
						if(null != uniPol.getVlanRangeStart() && null != uniPol.getVlanRangeEnd()){
							IntegerAttributeModel start = convert2IntegerAttributeModel(uniPol.getVlanRangeStart());
							IntegerAttributeModel end = convert2IntegerAttributeModel(uniPol.getVlanRangeEnd());
							if(null != start && null != end){
								genAPDef.setVlanIdRangeStart(start);
								genAPDef.setVlanIdRangeEnd(end);
							}
						}

					}
					// Common attributes are applied after the type enum and range bounds.
					// getCommonAttributes only adds fields, so this order does not overwrite them.
					genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
					if (null != uniPol.getEncapsulation()) {
						StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
						if (null != encap) {
							genAPDef.setEncap(encap);
						}
					}
					if (null != uniPol.getIfEncapsulation()) {
						StringAttributeModel ifencap = convert2StringAttributeModel(uniPol.getIfEncapsulation());
						if (null != ifencap) {
							genAPDef.setIfEncapString(ifencap);
						}
					}
					if (null != uniPol.getVlanId()) {
						IntegerAttributeModel vlanId = convert2IntegerAttributeModel(uniPol.getVlanId());
						if (null != vlanId) {
							genAPDef.setVlanId(vlanId);
						}
					}
					sDef.addEndpointDefinition(genAPDef);

				} else if (EthernetAccesspointTypeEnum.QINQ == et) // QinQ
				{
					// Each QinQ variant is tested separately against tt. A traffic type outside
					// ALL, VLANRANGE and VLAN adds no definition for this UNI.
					if (EthernetAccesspointTypeEnum.ALL == tt) {
						GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.QINQNORANGE);
						genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
						if (null != uniPol.getEncapsulation()) {
							StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
							if (null != encap) {
								genAPDef.setEncap(encap);
							}
						}
						if (null != uniPol.getIfEncapsulation()) {
							StringAttributeModel ifencap = convert2StringAttributeModel(uniPol.getIfEncapsulation());
							if (null != ifencap) {
								genAPDef.setIfEncapString(ifencap);
							}
						}
						if (null != uniPol.getOuter()) {
							IntegerAttributeModel outer = convert2IntegerAttributeModel(uniPol.getOuter());
							if (null != outer) {
								genAPDef.setOuter(outer);
							}
						}
						sDef.addEndpointDefinition(genAPDef);
					}

					// A QinQ range definition carries the outer tag and the inner range bounds. As
					// with DOT1Q, the bounds are set only when both convert.
					if (EthernetAccesspointTypeEnum.VLANRANGE == tt) {
						GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.QINQRANGE);
						genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
						if (null != uniPol.getEncapsulation()) {
							StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
							if (null != encap) {
								genAPDef.setEncap(encap);
							}
						}

						if (null != uniPol.getIfEncapsulation()) {
							StringAttributeModel ifencap = convert2StringAttributeModel(uniPol.getIfEncapsulation());
							if (null != ifencap) {
								genAPDef.setIfEncapString(ifencap);
							}
						}
						if (null != uniPol.getOuter()) {
							IntegerAttributeModel outer = convert2IntegerAttributeModel(uniPol.getOuter());
							if (null != outer) {
								genAPDef.setOuter(outer);
							}
						}
						if(null != uniPol.getInnerRangeStart() && null != uniPol.getInnerRangeEnd()){
							IntegerAttributeModel start = convert2IntegerAttributeModel(uniPol.getInnerRangeStart());
							IntegerAttributeModel end = convert2IntegerAttributeModel(uniPol.getInnerRangeEnd());
							if(null != start && null != end){
								genAPDef.setInnerRangeStart(start);
								genAPDef.setInnerRangeEnd(end);
							}
						}

						sDef.addEndpointDefinition(genAPDef);
					}

					// A single-tag QinQ definition carries a fixed outer tag and one inner VLAN
					// taken from the policy's inner entity.
					if (EthernetAccesspointTypeEnum.VLAN == tt) {
						GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.QINQSINGLE);
						genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
						if (null != uniPol.getEncapsulation()) {
							StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
							if (null != encap) {
								genAPDef.setEncap(encap);
							}
						}
						if (null != uniPol.getIfEncapsulation()) {
							StringAttributeModel ifencap = convert2StringAttributeModel(uniPol.getIfEncapsulation());
							if (null != ifencap) {
								genAPDef.setIfEncapString(ifencap);
							}
						}
						if (null != uniPol.getOuter()) {
							IntegerAttributeModel outer = convert2IntegerAttributeModel(uniPol.getOuter());
							if (null != outer) {
								genAPDef.setOuter(outer);
							}
						}
						if (null != uniPol.getInner()) {
							IntegerAttributeModel vlan = convert2IntegerAttributeModel(uniPol.getInner());
							if (null != vlan) {
								genAPDef.setInner(vlan);
							}
						}

						sDef.addEndpointDefinition(genAPDef);
					}

					//for asymmetric
				} else if (EthernetAccesspointTypeEnum.ASYMMETRIC == et) {
					// Asymmetric UNIs reuse the QinQ-style fields. The VLAN variant stores a
					// single vlanId, the range variant stores the outer tag and the inner range,
					// and ALL stores only the outer tag.
					if (EthernetAccesspointTypeEnum.VLAN == tt) {
						GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.ASYMMETRICSINGLE);
						genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
						if (null != uniPol.getEncapsulation()) {
							StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
							if (null != encap) {
								genAPDef.setEncap(encap);
							}
						}
						if (null != uniPol.getIfEncapsulation()) {
							StringAttributeModel ifencap = convert2StringAttributeModel(uniPol.getIfEncapsulation());
							if (null != ifencap) {
								genAPDef.setIfEncapString(ifencap);
							}
						}
						if (null != uniPol.getVlanId()) {
							IntegerAttributeModel vlan = convert2IntegerAttributeModel(uniPol.getVlanId());
							if(null !=  vlan){
								genAPDef.setVlanId(vlan);
							}
						}

						sDef.addEndpointDefinition(genAPDef);
					}
					else if (EthernetAccesspointTypeEnum.VLANRANGE == tt) {
						GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.ASYMMETRICRANGE);
						genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
						if (null != uniPol.getEncapsulation()) {
							StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
							if(null != encap){
								genAPDef.setEncap(encap);
							}
						}
						if (null != uniPol.getIfEncapsulation()) {
							StringAttributeModel ifencap = convert2StringAttributeModel(uniPol.getIfEncapsulation());
							if(null !=  ifencap){
								genAPDef.setIfEncapString(ifencap);
							}
						}
						if (null != uniPol.getOuter()) {
							IntegerAttributeModel outer = convert2IntegerAttributeModel(uniPol.getOuter());
							if(null != outer){
								genAPDef.setOuter(outer);
							}
						}

						if(null != uniPol.getInnerRangeStart() && null != uniPol.getInnerRangeEnd()){
							IntegerAttributeModel start = convert2IntegerAttributeModel(uniPol.getInnerRangeStart());
							IntegerAttributeModel end  = convert2IntegerAttributeModel(uniPol.getInnerRangeEnd());
							if(null != start && null != end){
								genAPDef.setInnerRangeStart(start);
								genAPDef.setInnerRangeEnd(end);
							}
						}
						sDef.addEndpointDefinition(genAPDef);
					}
					
					else if (EthernetAccesspointTypeEnum.ALL == tt) {
						// ASYMMETRICALL has no inner VLAN, so only encapsulations and the outer
						// tag are copied.
						GeneralAccesspointDefinition genAPDef = sdFact.makeDefinition(GeneralAccesspointDefinition.class);
						genAPDef.setTypeEnum(EthernetAccesspointTypeEnum.ASYMMETRICALL);
						genAPDef = ServiceDefinitionManagerUtil.getCommonAttributes(genAPDef, uniPol);
						if (null != uniPol.getEncapsulation()) {
							StringAttributeModel encap = convert2StringAttributeModel(uniPol.getEncapsulation());
							if(null != encap){
								genAPDef.setEncap(encap);
							}
						}
						if (null != uniPol.getIfEncapsulation()) {
							StringAttributeModel ifencap = convert2StringAttributeModel(uniPol.getIfEncapsulation());
							if(null !=  ifencap){
								genAPDef.setIfEncapString(ifencap);
							}
						}
						if (null != uniPol.getOuter()) {
							IntegerAttributeModel outer = convert2IntegerAttributeModel(uniPol.getOuter());
							if(null != outer){
								genAPDef.setOuter(outer);
							}
						}
						sDef.addEndpointDefinition(genAPDef);
					}
				
				}
			}

		} catch (Exception e) {
			// Any runtime failure, including a cast or parse error, is printed and stops
			// processing the remaining UNIs. The caller gets no exception.
			e.printStackTrace();
		}

	}

	/**
	 * The default flag becomes "true" or "false" with code 0. convert2PolicyAttr then adds the
	 * editable, visible, dynamic, complex-range, data-source, label and xpath metadata.
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(BooleanAttributeModel attr) {
		if (attr == null)

		{
			return null;
		}
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		p.setValue(attr.getDefaultValue() ? "true" : "false");
		p.setValueType((byte) 0);
		convert2PolicyAttr(attr, p);
		return p;
	}

	/**
	 * The value must be non-null. Only the exact lowercase "true" reads as true, while
	 * convert2BooleanAttributeModel uses the case-insensitive Boolean.parseBoolean.
	 */
	public static BooleanAttributeType convert2BooleanAttributeType(PolicyAttrValueEntity attr) {
		if (attr == null) {
			return null;
		}
		BooleanAttributeType p = new BooleanAttributeType();
		p.setValue(attr.getValue().equals("true"));
		convert2MetaAttr(attr, p);
		return p;
	}

	/**
	 * IntegerAttributeType
	 *
	 */

	public static PolicyAttrValueEntity convert2PolicyAttrValue(IntegerAttributeType attr) {
		// The argument must be non-null. A null value leaves the entity value unset but still tags
		// it with code 1.
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		if (attr.getValue() != null)
			{
			p.setValue(attr.getValue().toString());
			}
		p.setValueType((byte) 1);
		convertFromMetaAttr(attr, p);
		return p;
	}

	/**
	 * A missing default is stored as "0", so reading the entity back gives a model whose default
	 * is 0 instead of null.
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(IntegerAttributeModel attr) {
		if (attr == null) {
			return null;
		}
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		p.setValueType((byte) 1);
		if (attr.getDefaultValue() != null) {
			p.setValue(attr.getDefaultValue().toString());
			p.setValueType((byte) 1);
		} else {
			p.setValue("0");
		}
		if(attr.getMax() != null){
		    p.setMaxValue(attr.getMax().toString());
		}
		if(attr.getMin() != null){
		    p.setMinValue(attr.getMin().toString());
		}
		convert2PolicyAttr(attr, p);
		return p;
	}

	/**
	 * Shorts are stored under code 3, the same code as unsigned ints. On the way back,
	 * convert2IntegerAttributeModel accepts code 3 and returns an IntegerAttributeModel, not a
	 * short model.
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(ShortAttributeModel attr) {
		if (attr == null) {
			return null;
		}
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		p.setValueType((byte) 3);
		if (null != attr.getDefaultValue()) {
			p.setValue(attr.getDefaultValue().toString());
		} else {
			p.setValue("0");
		}
		if(attr.getMax() != null){
		    p.setMaxValue(attr.getMax().toString());
		}
		if(attr.getMin() != null){
		    p.setMinValue(attr.getMin().toString());
		}
		convert2PolicyAttr(attr, p);
		return p;
	}

	/**
	 * The string value is parsed as a BigInteger, so it must be decimal digits with an optional
	 * sign, or a NumberFormatException is thrown.
	 */
	public static IntegerAttributeType convert2IntegerAttributeType(PolicyAttrValueEntity attr) {
		if (attr == null) {
			return null;
		}
		IntegerAttributeType p = new IntegerAttributeType();
		if (attr.getValue() != null) {
			p.setValue(new BigInteger(attr.getValue()));
		}
		convert2MetaAttr(attr, p);
		return p;
	}

	/**
	 * Builds a long model from an entity, parsing value, min, max and increment with
	 * Long.parseLong. Only the increment is parsed as an int.
	 */
	public static LongAttributeModel convert2LongAttributeModel(PolicyAttrValueEntity attr) {
		if (null == attr)
		{
			return null;
		}
		LongAttributeModel m = null;
		// the value is always treated as a long
		attr.setValueType((byte) 5);
		if (5 == attr.getValueType()) {
			m = new LongAttributeModel();
			
			m.setEditable(attr.getEditable() == 1);
			m.setVisible(attr.getVisible() == 1);
			m.setDynamic(attr.isDynamic() == 1);
			m.setXpath(attr.getXpath());
			m.setSubName(attr.getSubName());
			m.setLabel(attr.getLabel());

			if (null != attr.getValue()) {
				m.setDefaultValue(Long.parseLong(attr.getValue()));
			}

			if (null != attr.getMinValue()) {
				m.setMin(Long.parseLong(attr.getMinValue()));
			}

			if (null != attr.getMaxValue()) {
				m.setMax(Long.parseLong(attr.getMaxValue()));
			}

			// The complex range needs the increment, min and max. The plain range is then set from
			// the same min and max whenever both exist, so a model with a complex range also gets
			// a plain range.
			if (null != attr.getIncrement() && null != attr.getMinValue() && null != attr.getMaxValue()) {
				m.setComplexRange(Long.parseLong(attr.getMinValue()), Long.parseLong(attr.getMaxValue()), Integer.parseInt(attr.getIncrement()));
			}

			if (null != attr.getMinValue() && null != attr.getMaxValue()) {

				m.setRange(Long.parseLong(attr.getMinValue()), Long.parseLong(attr.getMaxValue()));
			}
			// Data source byte 1 is RESOURCE_POOL in convertDataSource2Byte's numbering, so only
			// that value marks the model as resource-pool backed.
			m.setResourcePool(attr.getDataSource() == 1);
		}
		return m;
	}

	/**
	 * Returns null for any code other than 1 or 3, and callers treat null as "field not present".
	 * The fields are filled the same way as in convert2LongAttributeModel, but parsed with
	 * Integer.parseInt.
	 */
	public static IntegerAttributeModel convert2IntegerAttributeModel(PolicyAttrValueEntity attr) {
		if (null == attr)
		{
			return null;
		}
		IntegerAttributeModel m = null;
		// only integer or unsigned int value types are converted
		if (1 == attr.getValueType() || 3 == attr.getValueType()) {
			m = new IntegerAttributeModel();

			
			m.setEditable(attr.getEditable() == 1);
			m.setVisible(attr.getVisible() == 1);
			m.setDynamic(attr.isDynamic() == 1);
			m.setXpath(attr.getXpath());
			m.setSubName(attr.getSubName());
			m.setLabel(attr.getLabel());

			if (null != attr.getValue()) {
				// Integer.parseInt accepts only -2147483648 to 2147483647. A code-3 value such as
				// "4294967295" throws NumberFormatException, which propagates to the caller.
				m.setDefaultValue(Integer.parseInt(attr.getValue()));
			}

			if (null != attr.getMinValue()) {
				m.setMin(Integer.parseInt(attr.getMinValue()));
			}

			if (null != attr.getMaxValue()) {
				m.setMax(Integer.parseInt(attr.getMaxValue()));
			}

			if (null != attr.getIncrement() && null != attr.getMinValue() && null != attr.getMaxValue()) {
				m.setComplexRange(Integer.parseInt(attr.getMinValue()), Integer.parseInt(attr.getMaxValue()), Integer.parseInt(attr.getIncrement()));
			}

			if (null != attr.getMinValue() && null != attr.getMaxValue()) {

				m.setRange(Integer.parseInt(attr.getMinValue()), Integer.parseInt(attr.getMaxValue()));
			}
			m.setResourcePool(attr.getDataSource() == 1);

			if (null != attr.getLabel()) {
				m.setLabel(attr.getLabel());
			}
		}
		return m;
	}

	/**
	 * Accepts code 2 (plain strings) and code 4 (encapsulation enum values), and returns null for
	 * any other code. The configuration property UI.GetAdvancedParamsFromFile chooses between a
	 * plain model and a DynamicStringAttributeModel. For a dynamic attribute, the
	 * advanced-parameter definition found by path name supplies the enum sets and the type.
	 */
	public static StringAttributeModel convert2StringAttributeModel(PolicyAttrValueEntity attr) {
		if (null == attr)
		{
			return null;
		}
		StringAttributeModel m = null;
		try {
			
			if (2 == attr.getValueType() || 4 == attr.getValueType()) {
				// Boolean.parseBoolean is true only for "true" in any letter case. A missing
				// property parses as false and gives a plain StringAttributeModel.
				if (Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile"))){
					m = new DynamicStringAttributeModel();
				}
				else{
					m = new StringAttributeModel();
				}
				m.setEditable(attr.getEditable() == 1 ? true: false);
				m.setVisible(attr.getVisible() == 1 ? true: false);
				m.setDynamic(attr.isDynamic() == 1 ? true: false);
				m.setResourcePool(attr.getDataSource() == 1 ? true: false);
				
				m.setXpath(attr.getXpath());
				m.setSubName(attr.getSubName());
				m.setLabel(attr.getLabel());
				
				if (null != attr.getValue()) {
					m.setDefaultValue(attr.getValue());
				}
				    
				if (null != attr.getLabel()) {
					m.setLabel(attr.getLabel());
				}
				
				if (m.isDynamic()){
					// look up the advanced parameter definition by its path name
					
					StringAttributeModel dynAttrModel = null;
					// The reader's result is cast to Map.Entry, and the entry's value is cast to
					// StringAttributeModel. The lookup therefore has to return an entry whose
					// value is a string model.
					dynAttrModel = (StringAttributeModel)(((Map.Entry) getAdvancedParamByName(attr.getPathName())).getValue());
					if(dynAttrModel != null){
						//for dynamic
						if(Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile"))){
							if(dynAttrModel instanceof DynamicStringAttributeModel){
								((DynamicStringAttributeModel)m).setTypeName(((DynamicStringAttributeModel)dynAttrModel).getTypeName());
								((DynamicStringAttributeModel)m).setTypeDynEnumConstants(((DynamicStringAttributeModel)dynAttrModel).getTypeDynEnumConstants());
								((DynamicStringAttributeModel)m).setValueDynEnumConstants(((DynamicStringAttributeModel)dynAttrModel).getValueDynEnumConstants());
							}
						}
					
						// The value and type enum sets are shared with the looked-up model, not
						// copied element by element.
						m.setValueEnumSet(dynAttrModel.getValueEnumSet());
						m.setTypeEnumSet(dynAttrModel.getTypeEnumSet());
						m.setType(dynAttrModel.getType());
					}
					
						}
			}
		} catch (ServiceDefinitionValidationException e) {
			// setType and setDefaultValue can throw this validation exception. It is printed, and
			// the partly filled model is returned, not null.
			e.printStackTrace();
		}
		
			return m;
		}

	/**
	 * A new DynamicParameterReader is created on every lookup, so no reader state is kept between
	 * calls.
	 */
	private static Object getAdvancedParamByName(String name) {
		DynamicParameterReaderInterface advParmRdr = new DynamicParameterReader();
		return advParmRdr.getParameterByName(name);
	}

	/**
	 * Returns null unless the code is 0. Callers such as convert2AttributeModel rely on this to
	 * reject mismatched entities.
	 */
	public static BooleanAttributeModel convert2BooleanAttributeModel(PolicyAttrValueEntity attr) {
		if(null == attr){
			return null;
		}
		BooleanAttributeModel m = null;
		// make sure we have a boolean
		
		if (0 == attr.getValueType()) {
			m = new BooleanAttributeModel();
			
			
			m.setEditable(attr.getEditable() == 1);
			m.setVisible(attr.getVisible() == 1);
			m.setDynamic(attr.isDynamic() == 1);
			m.setXpath(attr.getXpath());
			m.setSubName(attr.getSubName());
			m.setLabel(attr.getLabel());

			if(null != attr.getValue()){
			    // parseBoolean treats any value other than a case-insensitive "true" as false, so
			    // "yes" reads as false.
			    m.setDefaultValue(Boolean.parseBoolean(attr.getValue()));
			}
			if (null != attr.getLabel()) {
				m.setLabel(attr.getLabel());
			}
		}
		return m;
	}

	/**
	 * Convert StringAttributeType
	 */

	public static PolicyAttrValueEntity convert2PolicyAttrValue(StringAttributeType attr) {
		// The argument must be non-null. Code 2 is written only when a value exists, so a null
		// value leaves the entity's default code.
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		if (attr.getValue() != null) {
			p.setValue(attr.getValue());
			p.setValueType((byte) 2);
		}
		convertFromMetaAttr(attr, p);
		return p;
	}

	/**
	 * Always uses code 2, whether or not a default exists. Dynamic-model extras such as type names
	 * and enum sets are not stored on the entity.
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(StringAttributeModel attr) {
		if (attr == null) {
			return null;
		}
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		p.setValueType((byte) 2);
		if (attr.getDefaultValue() != null) {
			p.setValue(attr.getDefaultValue());
			p.setValueType((byte) 2);
		}
		convert2PolicyAttr(attr, p);
		return p;
	}

	/**
	 * A null entity value leaves the type's value unset. Only editable, visible, range and
	 * data-source metadata come across through convert2MetaAttr.
	 */
	public static StringAttributeType convert2StringAttributeType(PolicyAttrValueEntity attr) {
		if (attr == null) {
			return null;
		}
		StringAttributeType p = new StringAttributeType();
		if (attr.getValue() != null) {
			p.setValue(attr.getValue());
		}
		convert2MetaAttr(attr, p);
		return p;
	}

	/**
	 * UnsignedIntAttributeType
	 *
	 */

	public static PolicyAttrValueEntity convert2PolicyAttrValue(UnsignedIntAttributeType attr) {
		// Stores the primitive long value in decimal with code 3, the same code as short models.
		if (attr == null) {
			return null;
		}
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		p.setValue(Long.toString(attr.getValue()));
		p.setValueType((byte) 3);
		convertFromMetaAttr(attr, p);
		return p;
	}

	/**
	 * Unlike the integer and short overloads, a missing default leaves the entity value null
	 * instead of writing "0".
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(LongAttributeModel attr) {
		if (attr == null) {
			return null;
		}
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		if (attr.getDefaultValue() != null) {
			p.setValue(attr.getDefaultValue().toString());
		}
		p.setValueType((byte) 5);
		if(attr.getMax() != null){
		    p.setMaxValue(attr.getMax().toString());
		}
		if(attr.getMin() != null){
		    p.setMinValue(attr.getMin().toString());
		}
		convert2PolicyAttr(attr, p);
		return p;
	}

	public static UnsignedIntAttributeType convert2UnsignedIntAttributeType(PolicyAttrValueEntity attr) {
		if (attr == null) {
			return null;
		}
		UnsignedIntAttributeType p = new UnsignedIntAttributeType();
		// The entity value must be a decimal long. A null or non-numeric value throws
		// NumberFormatException.
		p.setValue(Long.parseLong(attr.getValue()));
		convert2MetaAttr(attr, p);
		return p;
	}

	/**
	 * EtherPhyEncapAttributeType
	 *
	 */

	public static PolicyAttrValueEntity convert2PolicyAttrValue(EtherPhyEncapAttributeType attr) {
		// Stores the enum's value() string with code 4. convert2StringAttributeModel accepts code
		// 4 and reads it back as a string model.
		if (attr == null) {
			return null;
		}
		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		if (attr.getValue() != null) {
			p.setValue(attr.getValue().value());
			p.setValueType((byte) 4);
		}
		convertFromMetaAttr(attr, p);
		return p;
	}

	/**
	 * The stored string is mapped back with EtherPhyEncapValueType.fromValue, so it must be a
	 * string that the enum recognizes.
	 */
	public static EtherPhyEncapAttributeType convert2EtherPhyEncapAttributeType(PolicyAttrValueEntity attr) {
		if (attr == null) {
			return null;
		}
		EtherPhyEncapAttributeType p = new EtherPhyEncapAttributeType();
		if (attr.getValue() != null) {
			p.setValue(EtherPhyEncapValueType.fromValue(attr.getValue()));
		}
		convert2MetaAttr(attr, p);
		return p;
	}

	/**
	 * EtherSubEncapAttributeType
	 *
	 */

	public static EtherSubEncapAttributeType convert2EtherSubEncapAttributeType(PolicyAttrValueEntity attr) {
		// Mirrors the physical-encapsulation reader for sub-interface encapsulations. A null value
		// leaves the type's value unset.
		if (attr == null)
		{
			return null;
		}
		EtherSubEncapAttributeType p = new EtherSubEncapAttributeType();
		if (attr.getValue() != null) {
			p.setValue(EtherSubEncapValueType.fromValue(attr.getValue()));
		}
		convert2MetaAttr(attr, p);
		return p;
	}

	/**
	 * Also uses code 4, so physical and sub-interface encapsulations cannot be told apart by value
	 * type alone.
	 */
	public static PolicyAttrValueEntity convert2PolicyAttrValue(EtherSubEncapAttributeType attr) {
		if (attr == null)
		{
			return null;
		}

		PolicyAttrValueEntity p = new PolicyAttrValueEntity();
		if (attr.getValue() != null) {
			p.setValue(attr.getValue().value());
			p.setValueType((byte) 4);
		}
		convertFromMetaAttr(attr, p);
		return p;
	}

	/**
	 * Convert AbstractAttributeModel to PolicyAttrValueEntity
	 *
	 */

	private static void convert2PolicyAttr(AbstractAttributeModel attr, PolicyAttrValueEntity p) {
		// Copies the shared metadata from a model onto an entity. The booleans become bytes 1 or
		// 0, matching the == 1 checks in the model readers.
		p.setEditable((byte) (attr.isEditable() ? 1 : 0));
		p.setVisible((byte) (attr.isVisible() ? 1 : 0));
		p.setDynamic((byte) (attr.isDynamic() ? 1 : 0));

		// A complex range replaces any min and max that the caller wrote from getMin and getMax.
		// For example, a range of 2 to 4094 with step 2 stores increment "2", min "2" and max
		// "4094".
		if (attr.hasComplexRange()) {
			p.setIncrement(Integer.toString(attr.getComplexRangeIncrement()));
			p.setMinValue(Long.toString(attr.getComplexRangeMin()));
			p.setMaxValue(Long.toString(attr.getComplexRangeMax()));
		}
		// The data-source type number is narrowed to a byte. Label and xpath are written only when
		// non-null, so a null never clears an existing entity value.
		if(null != attr.getDataSourceType()){
		    p.setDataSource((byte) attr.getDataSourceType().getType());
		}
	    if(null != attr.getLabel()){
	        p.setLabel(attr.getLabel());
        }
        if(null != attr.getXpath()){
            p.setXpath(attr.getXpath());
        }
	}
	
	/**
	 * Convert DataMetaAttributeType to PolicyAttrValueEntity
	 *
	 * @param attr
	 * @param p
	 */

	private static void convertFromMetaAttr(DataMetaAttributeType attr, PolicyAttrValueEntity p) {
		// Copies metadata from a dto type onto an entity. Min and max are written first and may be
		// replaced by the first complex range below.
		p.setEditable((byte) (attr.isEditable() ? 1 : 0));
		p.setVisible((byte) (attr.isVisible() ? 1 : 0));
		if (attr.getMinValue() != null) {
			p.setMinValue(attr.getMinValue().toString());
		}
		if (attr.getMaxValue() != null) {
			p.setMaxValue(attr.getMaxValue().toString());
		}

		// Only the first complex range is kept, and only when its increment is above zero. With
		// ranges [(1,100,5),(200,300,10)], the entity gets increment "5", min "1" and max "100".
		// The second range is dropped.
		if (null != attr.getComplexRange() && 0 < attr.getComplexRange().size() && 0 < attr.getComplexRange().get(0).getIncrement().intValue()) {

			// assume one range
			p.setIncrement(attr.getComplexRange().get(0).getIncrement().toString());
			p.setMinValue(attr.getComplexRange().get(0).getMinValue().toString());
			p.setMaxValue(attr.getComplexRange().get(0).getMaxValue().toString());
		}
		if (null != attr.getDataSource()) {
			p.setDataSource(convertDataSource2Byte(attr.getDataSource()));
		}
	}

	/**
	 * Convert PolicyAttrValueEntity to DataMetaAttributeType
	 *
	 * @param p
	 * @param attr
	 */

	private static void convert2MetaAttr(PolicyAttrValueEntity p, DataMetaAttributeType attr) {
		// Rebuilds the dto metadata from an entity. Min, max and increment must be decimal integer
		// strings, because each is parsed as a BigInteger.
		attr.setEditable(p.getEditable() == 1 ? true : false);
		attr.setVisible(p.getVisible() == 1 ? true : false);
		if (p.getMinValue() != null)
		{
			attr.setMinValue(new BigInteger(p.getMinValue()));
		}
		if (p.getMaxValue() != null)
		{
			attr.setMaxValue(new BigInteger(p.getMaxValue()));

		}
		if (p.getIncrement() != null && p.getMaxValue() != null && p.getMinValue() != null) {

			ComplexRangeType range = new ComplexRangeType();
			range.setIncrement(new BigInteger(p.getIncrement()));
			range.setMaxValue(new BigInteger(p.getMaxValue()));
			range.setMinValue(new BigInteger(p.getMinValue()));
			// The range is appended to the target's existing complex-range list. On a new dto the
			// list ends up with exactly one range, the one the entity can hold.
			attr.getComplexRange().add(range);
		}
		// The data source is always set. Any byte other than 0 or 1 reads as USER_INPUT.
		attr.setDataSource(convertByte2DataSource(p.getDataSource()));
	}

	/**
	 * BandwidthProfileType
	 *
	 */

	private static BandwidthProfileType convert2BandwidthProfileType(PolicyAttrValueEntity cir, PolicyAttrValueEntity cbs) {

		// Always returns a profile object. A null CIR or CBS entity leaves that field unset
		// instead of omitting the profile.
		BandwidthProfileType bwProfile = new BandwidthProfileType();
		if (cir != null) {
			bwProfile.setCIR(convert2UnsignedIntAttributeType(cir));

		}
		if (cbs != null) {
			bwProfile.setCBS(convert2UnsignedIntAttributeType(cbs));
		}

		return bwProfile;

	}

	/**
	 * EthernetIntfSEValueType + portBasedIntf + vlanBasedIntf
	 *
	 */

	public static EthernetIntfSEValueType convert2EtherIntfSE(UniPolicyEntity pol) {
		// The policy must be an EthernetUniPolicyEntity, or the cast throws. The physical
		// interface gets the encapsulation, MTU and native VLAN. The sub-interface gets its
		// encapsulation and both bandwidth profiles.
		EthernetUniPolicyEntity ePol = (EthernetUniPolicyEntity) pol;
		EthernetIntfSEValueType etherIntf = new EthernetIntfSEValueType();
		PolicyAttrValueEntity vlanId = ePol.getVlanId();
		PolicyAttrValueEntity inner = ePol.getInner();
		ePol.getInnerRangeStart();
		ePol.getInnerRangeEnd();
		PolicyAttrValueEntity outer = ePol.getOuter();
		EtherPhyIntfType pIntf = new EtherPhyIntfType();
		EtherSubIntfType subIntf = new EtherSubIntfType();

		//physical interface
		pIntf.setEncapsulation(convert2EtherPhyEncapAttributeType(ePol.getEncapsulation()));
		pIntf.setMtu(convert2UnsignedIntAttributeType(ePol.getMtu()));
		// The native VLAN id is read from the policy's acceptUntagged entity.
		// convert2EtherUniPolicy writes it back to that field.
		pIntf.setNativeVlanId(convert2UnsignedIntAttributeType(ePol.getAcceptUntagged()));

		//sub interface
		subIntf.setEncapsulation(convert2EtherSubEncapAttributeType(ePol.getIfEncapsulation()));
		subIntf.setIngressBandwidthProfile(convert2BandwidthProfileType(ePol.getIngressCIR(), ePol.getIngressCBS()));
		subIntf.setEgressBandwidthProfile(convert2BandwidthProfileType(ePol.getEgressCIR(), ePol.getEgressCBS()));

		//Ether Intf Option
		if (ePol.getEthernetOption() != EthernetAccesspointTypeEnum.PORTBASED) {
			//Vlan Based
			VlanBasedIntfType vlanIntf = new VlanBasedIntfType();
			// Any ethernet option other than PORTBASED, including ASYMMETRIC, produces a
			// VLAN-based interface with a tagging option.
			etherIntf.setPortBasedIntfOrVlanBasedIntf(vlanIntf);
			vlanIntf.setPhyIntf(pIntf);
			vlanIntf.setSubIntf(subIntf);

			TaggingOptionType taggingOption = new TaggingOptionType();
			vlanIntf.setTaggingOption(taggingOption);

			//Option selection for Vlan --vlan vs range -- single vs QinQ

			if (ePol.getEthernetOption() == EthernetAccesspointTypeEnum.DOT1Q) {
				// For DOT1Q, a VLAN traffic type gives a single unsigned VLAN id. Every other
				// traffic type gives a new VlanIdRangeType, and the policy's vlan range entities
				// are not read.
				if (ePol.getTrafficType() == EthernetAccesspointTypeEnum.VLAN) {
					taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(convert2UnsignedIntAttributeType(vlanId));
				} else {
					// otherwise a VLAN range
					taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(new VlanIdRangeType());
				}
			} else {
				// QinQ
				VlanTagsType vlanTags = new VlanTagsType();
				// Non-DOT1Q options use VLAN tags with the outer tag. An ASYMMETRIC policy
				// therefore produces tags here, and convert2EtherUniPolicy reads them back as
				// QINQ.
				taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(vlanTags);
				vlanTags.setOuter(convert2IntegerAttributeType(outer));

				InnerVlanTagType innerTag = new InnerVlanTagType();
				List<InnerVlanTagType> innerTagList = vlanTags.getInnerVlanTag();

				// VLAN adds one inner tag with a value, and VLANRANGE adds one inner tag holding a
				// new RangeType. Any other traffic type, such as ALL, leaves the inner-tag list
				// empty.
				if (ePol.getTrafficType() == EthernetAccesspointTypeEnum.VLAN) {
					innerTag.setInnerOrInnerRange(convert2IntegerAttributeType(inner));
					innerTagList.add(innerTag);
				} else if (ePol.getTrafficType() == EthernetAccesspointTypeEnum.VLANRANGE)
				{
					RangeType range = new RangeType();
					innerTag.setInnerOrInnerRange(range);
					innerTagList.add(innerTag);
				}
			}
		} else {
			//portBasedIntf
			PortBasedIntfType portBasedIntf = new PortBasedIntfType();
			// Port-based interfaces get the same physical and sub-interface objects but no tagging
			// option.
			portBasedIntf.setPhyIntf(pIntf);
			portBasedIntf.setSubIntf(subIntf);
			etherIntf.setPortBasedIntfOrVlanBasedIntf(portBasedIntf);

		}
		return etherIntf;
	}

	/**
	 * Converts each model on the definition with the overload chosen by its static type. Null
	 * models give null entity fields, because those overloads return null for null. The ethernet
	 * option and traffic type come from the type enum, which addAccessPointDefinitions picks from
	 * these same two fields.
	 */
	public static EthernetUniPolicyEntity convert2EtherUniPolicy(GeneralAccesspointDefinition etherIntf) {

		EthernetAccesspointTypeEnum uniTypeEthernet = etherIntf.getTypeEnum();

		EthernetUniPolicyEntity p = new EthernetUniPolicyEntity();
		p.setMtu(convert2PolicyAttrValue(etherIntf.getMtu()));
		p.setEncapsulation(convert2PolicyAttrValue(etherIntf.getEncap()));
		p.setEgressCBS(convert2PolicyAttrValue(etherIntf.getEgressCBS()));
		p.setEgressCIR(convert2PolicyAttrValue(etherIntf.getEgressCIR()));
		p.setIngressCBS(convert2PolicyAttrValue(etherIntf.getIngressCBS()));
		p.setIngressCIR(convert2PolicyAttrValue(etherIntf.getIngressCIR()));
		p.setIfEncapsulation(convert2PolicyAttrValue(etherIntf.getIfEncapString()));
		p.setOuter(convert2PolicyAttrValue(etherIntf.getOuter()));

		p.setVlanId(convert2PolicyAttrValue(etherIntf.getVlanId()));
		p.setVlanRangeStart(convert2PolicyAttrValue(etherIntf.getVlanIdRangeStart()));
		p.setVlanRangeEnd(convert2PolicyAttrValue(etherIntf.getVlanIdRangeEnd()));
		p.setInnerRangeEnd(convert2PolicyAttrValue(etherIntf.getInnerRangeEnd()));
		p.setInnerRangeStart(convert2PolicyAttrValue(etherIntf.getInnerRangeStart()));
		p.setInner(convert2PolicyAttrValue(etherIntf.getInner()));
		// The type enum must be non-null, or this call throws.
		p.setEthernetOption(uniTypeEthernet.getEthernetOption());
		p.setTrafficType(uniTypeEthernet.getTrafficType());
		return p;
	}

	public static EthernetUniPolicyEntity convert2EtherUniPolicy(EthernetIntfSEValueType etherIntf)
	{
		// Anything that is not a PortBasedIntfType is cast to VlanBasedIntfType, so the union must
		// hold one of these two types.
		Object thisUni = etherIntf.getPortBasedIntfOrVlanBasedIntf();
		EthernetUniPolicyEntity p = new EthernetUniPolicyEntity();

		// portBasedInterface
		if (thisUni instanceof PortBasedIntfType) {
			// The port-based path sets the ethernet option only. The traffic type and
			// acceptUntagged keep the entity's defaults.
			PortBasedIntfType etherUni = (PortBasedIntfType) thisUni;
			p.setMtu(convert2PolicyAttrValue(etherUni.getPhyIntf().getMtu()));
			p.setEncapsulation(convert2PolicyAttrValue(etherUni.getPhyIntf().getEncapsulation()));

			EtherSubIntfType etherSubIntf = etherUni.getSubIntf();
			if (etherSubIntf != null)
			{
				p.setIfEncapsulation(convert2PolicyAttrValue(etherSubIntf.getEncapsulation()));
				setIntfBandwidth(p,etherSubIntf);			}
			// port based
			p.setEthernetOption(EthernetAccesspointTypeEnum.PORTBASED);

		}
		// vlanBasedInterface
		else {
			// The VLAN-based path fills MTU and encapsulations as the port path does, then derives
			// the option and traffic type from the tagging choice.
			VlanBasedIntfType vlanUni = (VlanBasedIntfType) thisUni;
			p.setMtu(convert2PolicyAttrValue(vlanUni.getPhyIntf().getMtu()));
			p.setEncapsulation(convert2PolicyAttrValue(vlanUni.getPhyIntf().getEncapsulation()));

			EtherSubIntfType etherSubIntf = vlanUni.getSubIntf();
			if (etherSubIntf != null) {

				p.setIfEncapsulation(convert2PolicyAttrValue(etherSubIntf.getEncapsulation()));
				setIntfBandwidth(p, etherSubIntf);
			}

			TaggingOptionType taggingOption = vlanUni.getTaggingOption();
			Object thisVlanOption = taggingOption.getVlanIdOrVlanIdRangeOrVlanTags();

			// The native VLAN goes back into acceptUntagged, mirroring convert2EtherIntfSE.
			p.setAcceptUntagged(convert2PolicyAttrValue(vlanUni.getPhyIntf().getNativeVlanId()));

			// A bare unsigned VLAN id means DOT1Q with traffic type VLAN. A VlanIdRangeType means
			// DOT1Q with VLANRANGE, and each bound is stored only if present.
			if (thisVlanOption instanceof UnsignedIntAttributeType) {
				UnsignedIntAttributeType vlanOption = (UnsignedIntAttributeType) thisVlanOption;
				p.setVlanId(convert2PolicyAttrValue(vlanOption));
				p.setEthernetOption(EthernetAccesspointTypeEnum.DOT1Q);
				p.setTrafficType(EthernetAccesspointTypeEnum.VLAN);
			} else if (thisVlanOption instanceof VlanIdRangeType) {
				VlanIdRangeType range = (VlanIdRangeType) thisVlanOption;
				if (range.getStart() != null) {
					p.setVlanRangeStart(convert2PolicyAttrValue(range.getStart()));
				}

				if (range.getEnd() != null) {
					p.setVlanRangeEnd(convert2PolicyAttrValue(range.getEnd()));
				}
				p.setEthernetOption(EthernetAccesspointTypeEnum.DOT1Q);
				p.setTrafficType(EthernetAccesspointTypeEnum.VLANRANGE);

			} else {
				VlanTagsType vlanOption = (VlanTagsType) thisVlanOption;
				if (null != vlanOption) {
					if (vlanOption.getOuter() != null) {
						p.setOuter(convert2PolicyAttrValue(vlanOption.getOuter()));
					}
				}
				List<InnerVlanTagType> innerTagList = vlanOption.getInnerVlanTag();
				// The traffic type starts as ALL, and each inner tag replaces it, so the last
				// inner tag decides. With [inner 100, range 200-300] the result is VLANRANGE, and
				// the inner value and both range bounds are all stored.
				p.setTrafficType(EthernetAccesspointTypeEnum.ALL);
				// An empty inner-tag list leaves the traffic type at ALL, which
				// addAccessPointDefinitions maps to QINQNORANGE.
				for (InnerVlanTagType innerRangeTag : innerTagList) {
					Object thisInnerTag = innerRangeTag.getInnerOrInnerRange();
					if (thisInnerTag == null) {
						p.setTrafficType(EthernetAccesspointTypeEnum.ALL);
					} else {
						if (thisInnerTag instanceof IntegerAttributeType) {
							p.setInner(convert2PolicyAttrValue((IntegerAttributeType) thisInnerTag));
							p.setTrafficType(EthernetAccesspointTypeEnum.VLAN);
						} else {
							RangeType range = (RangeType) thisInnerTag;
							if (range.getStart() != null) {
								p.setInnerRangeStart(convert2PolicyAttrValue(range.getStart()));
							}

							if (range.getEnd() != null) {
								p.setInnerRangeEnd(convert2PolicyAttrValue(range.getEnd()));
							}
							p.setTrafficType(EthernetAccesspointTypeEnum.VLANRANGE);
						}
					}

				}
				// Every tag-based option, whatever its inner tags, is stored as QINQ.
				p.setEthernetOption(EthernetAccesspointTypeEnum.QINQ);
			}
		}

		return p;

	}
	/**
	 * Copies only the CIR and CBS values that are present. Missing profiles or values leave the
	 * matching entity fields untouched, so earlier values survive.
	 */
	private static void setIntfBandwidth(EthernetUniPolicyEntity p, EtherSubIntfType etherSubIntf){
		PolicyAttrValueEntity temp;
		BandwidthProfileType egressBWProfile = etherSubIntf.getEgressBandwidthProfile();
		if(egressBWProfile != null){
			if(egressBWProfile.getCIR() != null){
				temp = convert2PolicyAttrValue(egressBWProfile.getCIR());
				p.setEgressCIR(temp);
			}
			if(egressBWProfile.getCBS() != null){
				temp = convert2PolicyAttrValue(egressBWProfile.getCBS());
				p.setEgressCBS(temp);
			}
		}
		BandwidthProfileType inBWProfile = etherSubIntf.getIngressBandwidthProfile();
		if(inBWProfile != null){
			if(inBWProfile.getCIR() != null){
				temp = convert2PolicyAttrValue(inBWProfile.getCIR());
				p.setIngressCIR(temp);
			}
			if(inBWProfile.getCBS() != null){
				temp = convert2PolicyAttrValue(inBWProfile.getCBS());
				p.setIngressCBS(temp);
			}
		}
	}
	/**
	 * Builds a new model of the same basic kind with copied defaults, bounds and metadata. The
	 * enum sets of a string model and the data-source object are shared references, not deep
	 * copies. subName is not copied.
	 */
	public static AbstractAttributeModel copyAbstractAttributeModel(AbstractAttributeModel origAttr)
	{
		if (origAttr == null)
		{
			return null;
		}
		AbstractAttributeModel newAttr = null;
		if (origAttr instanceof BooleanAttributeModel)
		{
			BooleanAttributeModel boolAttr = new BooleanAttributeModel();
			boolAttr.setDefaultValue(((BooleanAttributeModel) origAttr).getDefaultValue());
			newAttr = boolAttr;
		}
		else if (origAttr instanceof IntegerAttributeModel)
		{
			IntegerAttributeModel intAttr = new IntegerAttributeModel();
			intAttr.setDefaultValue(((IntegerAttributeModel) origAttr).getDefaultValue());
			intAttr.setMin(((IntegerAttributeModel) origAttr).getMin());
			intAttr.setMax(((IntegerAttributeModel) origAttr).getMax());
			newAttr = intAttr;
		}
		else if (origAttr instanceof StringAttributeModel)
		{
			// A DynamicStringAttributeModel also matches here and is copied as a plain
			// StringAttributeModel, so its dynamic type name and constants are left out. The enum
			// sets are copied first, ahead of the two calls that can throw.
			StringAttributeModel strAttr = new StringAttributeModel();
			strAttr.setTypeEnumSet(((StringAttributeModel) origAttr).getTypeEnumSet());
			strAttr.setValueEnumSet(((StringAttributeModel) origAttr).getValueEnumSet());
			try
			{
				strAttr.setType(((StringAttributeModel) origAttr).getType());
				strAttr.setDefaultValue(((StringAttributeModel) origAttr).getDefaultValue());
				newAttr = strAttr;
			}
			catch (ServiceDefinitionValidationException sdve)
			{
				// If the type or default fails validation, the method returns null instead of a
				// partial copy.
				return null;
			}
		}
		// The metadata copy covers label, category, flags, xpath, data source, and the min and max
		// objects. A complex range is reapplied only when the original has one.
		newAttr.setLabel(origAttr.getLabel());
		newAttr.setCategory(origAttr.getCategory());
		newAttr.setDynamic(origAttr.isDynamic());
		newAttr.setEditable(origAttr.isEditable());
		newAttr.setVisible(origAttr.isVisible());
		newAttr.setXpath(origAttr.getXpath());
		newAttr.setDataSourceType(origAttr.getDataSourceType());
		newAttr.setMinObject(origAttr.getMinObject());
		newAttr.setMaxObject(origAttr.getMaxObject());

		if (origAttr.hasComplexRange())
		{
			newAttr.setComplexRange(origAttr.getComplexRangeMin(), origAttr.getComplexRangeMax(), origAttr.getComplexRangeIncrement());
		}

		return newAttr;
	}

	/**
	 * Builds an L3VPN UNI entity from an L3 access-point definition. The VLAN, IP prefix, pool
	 * size and subnet size are each converted with the overload for their model type.
	 */
	public static L3VPNUniPolicyEntity convert2L3UniPolicy(L3AccesspointDefinition intf) {
		L3AccesspointDefinition l3vpnApDef = intf;
		l3vpnApDef.getTypeEnum();
		L3VPNUniPolicyEntity p = new L3VPNUniPolicyEntity();
		List<StringAttributeModel> list = l3vpnApDef.getL2InterfaceType();
		// setInterfaceType is called for each entry, so the last interface type in the list is the
		// one kept. An empty list leaves it unset.
		for (Iterator<StringAttributeModel> it = list.iterator(); it.hasNext();) {
			p.setInterfaceType(convert2PolicyAttrValue(it.next()));

		}
		p.setVlanId(convert2PolicyAttrValue(l3vpnApDef.getVlan()));
		p.setIPAddressPrefix(convert2PolicyAttrValue(intf.getIPAddressPrefix()));
		p.setIPPoolSize(convert2PolicyAttrValue(intf.getIPPoolSize()));
		p.setIPSubnetSize(convert2PolicyAttrValue(intf.getIPSubnetSize()));
		return p;
	}

	public static void addL3AccessPointDefinitions(ServiceDefinition sDef, BeanFactory sdFact, ServicePolicyEntity p) {
		try {
			Collection<UniPolicyEntity> uniEntity = p.getUnipolicies();
			// A single L3 definition collects the fields of all UNI policies. A later policy
			// overwrites any field that an earlier one also set.
			L3AccesspointDefinition ad = sdFact.makeDefinition(L3AccesspointDefinition.class);
			for (UniPolicyEntity uni : uniEntity) {
				L3VPNUniPolicyEntity uniPol = (L3VPNUniPolicyEntity) uni;
				if (null != uniPol.getInterfaceType()) {
					StringAttributeModel l2IntfType = convert2StringAttributeModel(uniPol.getInterfaceType());
					if(null != l2IntfType){
						List<StringAttributeModel> listOfL2Intf = new ArrayList<StringAttributeModel>();
						listOfL2Intf.add(l2IntfType);
						ad.setL2InterfaceType(listOfL2Intf);
					}
				}

				if (null != uniPol.getVlanId()) {
					IntegerAttributeModel vlan = convert2IntegerAttributeModel(uniPol.getVlanId());
					if(null != vlan){
						ad.setVlan(vlan);
					}
				}
				if (null != uniPol.getIPAddressPrefix()) {
					StringAttributeModel ipAddressPrefix = convert2StringAttributeModel(uniPol.getIPAddressPrefix());
					if(null != ipAddressPrefix){
						ad.setIPAddressPrefix(ipAddressPrefix);
					}
				}

				if (null != uniPol.getIPPoolSize()) {
					IntegerAttributeModel ipPoolSize = convert2IntegerAttributeModel(uniPol.getIPPoolSize());
					if(null != ipPoolSize){
						ad.setIPPoolSize(ipPoolSize);
					}
				}
				if (null != uniPol.getIPSubnetSize()) {
					IntegerAttributeModel ipSubnetSize = convert2IntegerAttributeModel(uniPol.getIPSubnetSize());
					if(null != ipSubnetSize){
						ad.setIPSubnetSize(ipSubnetSize);
					}
				}

			}
			// The definition is added once, after the loop. With no UNI policies it is added with
			// no fields set.
			sDef.addEndpointDefinition(ad);

		} catch (Exception e) {
			// A failure, such as a non-L3VPN policy failing the cast, is printed before the
			// definition is added. In that case sDef gets no L3 definition at all.
			e.printStackTrace();

		}

	}
}

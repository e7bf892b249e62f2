/*
 * Builds fixed, in-memory provisioning requests for delivery-engine unit tests: each static method
 * assembles a ServiceRequest (or, in one case, a Service) holding service elements for one or two
 * devices named by the caller, and returns it without sending it anywhere. A request is built
 * top-down: SDEUtility creates the request and each element against one element list, each element
 * gets an ID, an operation and a value object, and that value object gets one connectivity part
 * and one UNI interface entry, mostly produced by SDEAttributeFactories. The methods keep no state
 * between calls; only string constants are shared, so every call returns a new object graph that a
 * test may change freely. The short overloads only fill in default VLAN values and delegate to the
 * four-argument builders.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.test;

import java.math.BigInteger;
import java.util.List;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEAttributeFactories;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEUtility;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EtherPhyEncapValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

/**
 * Holds only static builder methods and private constants, so tests call it as
 * SDEUnitTestsBase.createX(...) or extend it; there is no instance state to set up.
 */
public class SDEUnitTestsBase {

    /**
     * Passed as both arguments of SDEUtility.createServiceRequest in every ServiceRequest builder,
     * so each request built here carries the same value in both slots.
     */
    private final static String USER_NAME = "testuser";

    /**
     * Passed as the second argument of every getEthernetIntfSEValueType call; the BGP builder uses
     * the EtherPhyEncapValueType constant of the same name for its connectivity encapsulation
     * instead of this string.
     */
    private final static String FLEXIBLE_ETHERNET_SERVICES =
        "flexible-ethernet-services";

    /**
     * Passed to the four- and five-argument getEthernetIntfSEValueType calls; the three-argument
     * calls in the two port-based builders leave it out.
     */
    private final static String VLAN_CCC = "vlan-ccc";


    /**
     * Delegates with both VLAN values set to "512"; the number becomes a string only because the
     * four-argument overload takes strings and parses them back with new Integer(...), so both UNI
     * entries end up with the int 512.
     */
    public static ServiceRequest createVlanServiceRequest(
        String peID1, String peID2) {

        return createVlanServiceRequest(peID1, peID2, Integer.toString(512),
                                        Integer.toString(512));
    }


    /**
     * Same defaulting as the plain VLAN variant, but the result is the BGP-style request from the
     * four-argument createKompellaVlanServiceRequest, so both UNI entries get VLAN 512.
     */
    public static ServiceRequest createKompellaVlanServiceRequest(
        String peID1, String peID2) {
        return createKompellaVlanServiceRequest(
            peID1, peID2, Integer.toString(512), Integer.toString(512));
    }


    /**
     * Defaults both VLAN strings to "512"; the four-argument QinQ builder passes them on unparsed,
     * paired with the fixed strings "248" and "249".
     */
    public static ServiceRequest createQinQServiceRequest(
        String peID1, String peID2) {
        return createQinQServiceRequest(
            peID1, peID2, Integer.toString(512), Integer.toString(512));
    }


    /**
     * Defaults both VLAN strings to "512"; in the delegate the first element receives "512" as a
     * string beside "248", while the second element's "512" is parsed to the int 512 for a
     * single-value interface.
     */
    public static ServiceRequest createQinQdot1qServiceRequest(
        String peID1, String peID2) {
        return createQinQdot1qServiceRequest(
            peID1, peID2, Integer.toString(512), Integer.toString(512));
    }


    /**
     * Builds an ADD request with two LDP elements, seID "1000" on peID1 and "2000" on peID2, each
     * with a remote connection and one Ethernet UNI carrying the caller's VLAN. Both VLAN strings
     * must be decimal integers; new Integer(...) throws NumberFormatException for null or text
     * such as "abc", and the exception escapes with no request returned. Example: ("pe1", "pe2",
     * "100", "200") gives two UNIs on ge-2/0/3 with VLANs 100 and 200.
     */
    public static ServiceRequest createVlanServiceRequest(
        String peID1, String peID2, String vlanid1, String vlanid2) {

        ServiceRequest sr = SDEUtility.createServiceRequest(USER_NAME,
                                                            USER_NAME);
        // The operation is set on the request here and again on each element below; every builder
        // sets both levels, and vlanModificationServiceRequest shows the two levels may differ.
        sr.setOpType(ServiceRequestOperationTypes.ADD.toString());
        // Every builder in this class uses request ID 1000, so two requests built here cannot be
        // told apart by ID alone.
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        // The empty list is attached to the request before any element is created, and that same
        // list object is passed to both createServiceElementType calls.
        sr.setServiceElementList(elemenList);
        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        // Element IDs are fixed strings that do not depend on the device IDs passed in; the
        // element for peID2 always gets "2000".
        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType(peID2, elemenList);

        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());
        selementType2.setSeID("2000");

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        // setAny takes the LDP value type here; the Kompella builder passes a BGP value type
        // through the same call.
        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        // The fourth argument, 1504 here and in most builders, is the slot that
        // attrModificationServiceRequest fills from its mtu parameter; between the two elements
        // only the address and the interface name change.
        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        // The connectivity part is set once per element, while the UNI side is a list that is
        // appended to below.
        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        // The first UNI uses the four-argument factory overload, whose last int is vlanid1 parsed;
        // a non-numeric vlanid1 fails here, after the request and both elements already exist, so
        // the caller gets the exception and no request.
        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid1).intValue()));

        // Each element built in this class receives exactly one UNI entry.
        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/4"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        // Same factory call as the first element except for the VLAN, which comes from vlanid2.
        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid2).intValue()));

        mValType1.getUNI().add(ifValueType1);

        return sr;
    }


    // create a basic service request
    public static ServiceRequest createVlanServiceRequest() {
        // Unlike the other builders, this one takes no arguments and sets no request-level
        // operation type, only the element operations.
        ServiceRequest sr = SDEUtility.createServiceRequest(USER_NAME,
                                                            USER_NAME);

        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);
        // The literals "1000" and "2000" go in the argument position that the other builders fill
        // with peID1 and peID2, so they match the seIDs set below.
        ServiceElementType selementType =
            SDEUtility.createServiceElementType("1000", elemenList);

        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType("2000", elemenList);

        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());
        selementType2.setSeID("2000");

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        // Both elements use ge-2/0/3 and the fixed VLAN 514, so nothing in this request can be
        // chosen by the caller.
        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC, 514));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        // The second remote connection also names ge-2/0/3 here, where the parameterized VLAN
        // builders use ge-2/0/4.
        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/3"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC, 514));

        mValType1.getUNI().add(ifValueType1);

        return sr;
    }


    /**
     * Builds the same two-element ADD request as the VLAN builder, but each UNI comes from the
     * five-argument factory overload that takes two strings: a fixed one, "248" for the first
     * element and "249" for the second, followed by the caller's VLAN string. The VLAN strings are
     * passed on unparsed, so any format check happens inside the factory, not here.
     */
    public static ServiceRequest createQinQServiceRequest(
        String peID1, String peID2, String vlanid1, String vlanid2) {
        ServiceRequest sr = SDEUtility.createServiceRequest(USER_NAME,
                                                            USER_NAME);

        sr.setOpType(ServiceRequestOperationTypes.ADD.toString());
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);
        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType(peID2, elemenList);

        selementType2.setSeID("2000");
        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        // Integer.toString(248) yields "248"; this overload takes its values as strings, unlike
        // the int VLAN argument of the four-argument overload.
        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                Integer.toString(248), vlanid1));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/4"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                Integer.toString(249), vlanid2));

        mValType1.getUNI().add(ifValueType1);
        return sr;
    }

    /**
     * Mixes the two UNI forms: the first element gets the five-argument form with "248" and
     * vlanid1 as strings, the second gets the four-argument form with vlanid2 parsed to an int.
     * Only vlanid2 has to be numeric; vlanid1 = "abc" still builds, while vlanid2 = "abc" throws
     * NumberFormatException.
     */
    public static ServiceRequest createQinQdot1qServiceRequest(
        String peID1, String peID2, String vlanid1, String vlanid2) {
        ServiceRequest sr = SDEUtility.createServiceRequest(USER_NAME,
                                                            USER_NAME);

        sr.setOpType(ServiceRequestOperationTypes.ADD.toString());
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);
        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType(peID2, elemenList);

        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());
        selementType2.setSeID("2000");
        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                Integer.toString(248), vlanid1));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/4"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        // Here vlanid2 is parsed and passed as a single int, not paired with "249" as in
        // createQinQServiceRequest.
        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid2).intValue()));

        mValType1.getUNI().add(ifValueType1);

        return sr;
    }


    /**
     * Builds an ADD request whose first element has a two-value UNI ("248" plus vlanid1) and whose
     * second element has a UNI from the three-argument factory overload, given only the interface,
     * the encapsulation string and 1504, with no VLAN_CCC or VLAN value. vlanid1 is passed as a
     * string and is not parsed in this method.
     */
    public static ServiceRequest createQinQPortBasedServiceRequest(
        String peID1, String peID2, String vlanid1) {

        ServiceRequest sr = SDEUtility.createServiceRequest(USER_NAME,
                                                            USER_NAME);

        sr.setOpType(ServiceRequestOperationTypes.ADD.toString());
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);

        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType(peID2, elemenList);

        selementType2.setSeID("2000");
        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                Integer.toString(248), vlanid1));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/4"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        // The three-argument overload is used only on the second element, so the two sides of this
        // request are built with different UNI shapes.
        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, 1504));

        mValType1.getUNI().add(ifValueType1);
        return sr;
    }


    /**
     * Builds an ADD request where the first element's UNI carries VLAN_CCC and the fixed VLAN 514,
     * and the second uses the same three-argument overload as the QinQ port-based builder. None of
     * the three string parameters is parsed, so this method cannot throw NumberFormatException.
     */
    public static ServiceRequest createdot1qPortBasedServiceRequest(
        String peID1, String peID2, String vlanid1) {
        ServiceRequest sr =
            SDEUtility.createServiceRequest(USER_NAME, USER_NAME);

        sr.setOpType(ServiceRequestOperationTypes.ADD.toString());
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);
        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType(peID2, elemenList);

        selementType2.setSeID("2000");
        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC, 514));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/4"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, 1504));

        mValType1.getUNI().add(ifValueType1);

        return sr;
    }


    /**
     * Builds a MODIFY request with a single element on peID1 whose remote connection carries the
     * caller's mtu in place of 1504; interface and VLAN 514 stay fixed. mtu must be a decimal
     * string: "9000" puts 9000 in the fourth argument, while null or "abc" throws
     * NumberFormatException.
     */
    public static ServiceRequest attrModificationServiceRequest(
        String peID1, String mtu) {

        ServiceRequest sr =
            SDEUtility.createServiceRequest(USER_NAME, USER_NAME);

        // Both the request and its only element are MODIFY, so this builder produces no ADD or
        // DELETE elements.
        sr.setOpType(ServiceRequestOperationTypes.MODIFY.toString());
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);
        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        selementType.setOperation(
            ServiceRequestOperationTypes.MODIFY.toString());

        selementType.setSeID("1000");

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, new Integer(mtu).intValue(),
                "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        // The UNI keeps VLAN 514, so across calls only the MTU value changes with input.
        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC, 514));

        mValType.getUNI().add(ifValueType);
        return sr;
    }


    /**
     * Builds a MODIFY request whose two elements carry different operations: the element on peID1
     * is ADD with vlanid1, the one on peID2 is DELETE with vlanid2. Both VLAN strings are parsed,
     * so each must be numeric.
     */
    public static ServiceRequest vlanModificationServiceRequest(
        String peID1, String peID2, String vlanid1, String vlanid2) {

        ServiceRequest sr = SDEUtility.createServiceRequest(USER_NAME,
                                                            USER_NAME);

        sr.setOpType(ServiceRequestOperationTypes.MODIFY.toString());
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);
        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        // The element operation is ADD even though the request-level type set above is MODIFY.
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        selementType.setSeID("1000");

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType(peID2, elemenList);

        // The second element is DELETE but still gets a full value object with connectivity and
        // UNI, built the same way as the ADD element.
        selementType2.setOperation(
            ServiceRequestOperationTypes.DELETE.toString());

        selementType2.setSeID("2000");

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid1).intValue()));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/4"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid2).intValue()));

        mValType1.getUNI().add(ifValueType1);

        return sr;
    }


    /**
     * Builds an ADD request like the LDP VLAN builder, but each element holds a BGP value type
     * whose connectivity part is filled field by field instead of through getRemoteConnectionType:
     * control word false, the FLEXIBLE_ETHERNET_SERVICES encapsulation enum and a route
     * distinguisher string. The two elements differ in route distinguisher ("65412:123" against
     * "65412:124") and in UNI interface (ge-2/0/3 against ge-2/0/4).
     */
    public static ServiceRequest createKompellaVlanServiceRequest(
        String peID1, String peID2, String vlanid1, String vlanid2) {

        ServiceRequest sr = SDEUtility.createServiceRequest(USER_NAME,
                                                            USER_NAME);

        sr.setOpType(ServiceRequestOperationTypes.ADD.toString());
        sr.setID(new BigInteger("1000"));

        ServiceRequest.ServiceElementList elemenList =
            new ServiceRequest.ServiceElementList();

        sr.setServiceElementList(elemenList);
        ServiceElementType selementType =
            SDEUtility.createServiceElementType(peID1, elemenList);

        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 =
            SDEUtility.createServiceElementType(peID2, elemenList);

        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());
        selementType2.setSeID("2000");

        // obtain the service element value dto
        ELineBGPServiceElementValue mValType = new ELineBGPServiceElementValue();

        selementType.setAny(mValType);

        ELineBGPConnectivitySEValueType connValueType =
            new ELineBGPConnectivitySEValueType();

        // Control word and route distinguisher are wrapped in attribute objects; each element gets
        // its own wrapper instances instead of sharing bt or st.
        BooleanAttributeType bt = new BooleanAttributeType();

        bt.setValue(false);

        connValueType.setControlWord(bt);
        connValueType.setEncapsulationType(
            EtherPhyEncapValueType.FLEXIBLE_ETHERNET_SERVICES);
        connValueType.setName(connValueType.getName());

        StringAttributeType st = new StringAttributeType();

        st.setValue("65412:123");
        connValueType.setRouteDistinguisher(st);
        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        // The UNI side still uses the same factory and VLAN_CCC string as the LDP builders; only
        // the connectivity part is BGP-specific.
        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid1).intValue()));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineBGPServiceElementValue mValType1 =
            new ELineBGPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineBGPConnectivitySEValueType connValueType1 =
            new ELineBGPConnectivitySEValueType();

        BooleanAttributeType bt1 = new BooleanAttributeType();

        bt1.setValue(false);

        connValueType1.setControlWord(bt1);
        connValueType1.setEncapsulationType(
            EtherPhyEncapValueType.FLEXIBLE_ETHERNET_SERVICES);
        connValueType1.setName(connValueType1.getName());

        StringAttributeType st1 = new StringAttributeType();

        st1.setValue("65412:124");
        connValueType1.setRouteDistinguisher(st1);
        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        // The second element's UNI names ge-2/0/4, where the LDP builders put both UNIs on
        // ge-2/0/3.
        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/4", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid2).intValue()));

        mValType1.getUNI().add(ifValueType1);

        return sr;
    }


    public static Service createVlanService(String peID1, String peID2,
                                            String vlanid1, String vlanid2) {

        Service svc = new Service();

        // Elements are appended to the list obtained from the Service; no setter for the list is
        // called.
        List<ServiceElementType> elemenList = svc.getServiceElementList();
        ServiceElementType selementType = new ServiceElementType();

        // Device ID and the state string "REQUESTED" are set by hand, and the element is added to
        // the list before its seID and operation are set.
        selementType.setDeviceID(peID1);
        selementType.setElementState("REQUESTED");
        elemenList.add(selementType);

        selementType.setSeID("1000");
        selementType.setOperation(ServiceRequestOperationTypes.ADD.toString());

        ServiceElementType selementType2 = new ServiceElementType();

        selementType2.setDeviceID(peID2);
        selementType2.setElementState("REQUESTED");
        elemenList.add(selementType2);

        selementType2.setOperation(ServiceRequestOperationTypes.ADD.toString());
        selementType2.setSeID("2000");

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType =
            new ELineLDPServiceElementValue();

        selementType.setAny(mValType);

        ELineLDPConnectivitySEValueType connValueType =
            new ELineLDPConnectivitySEValueType();

        connValueType.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.1", 2000, false, 1504, "ge-2/0/3"));

        mValType.setConnectivityServiceElement(connValueType);

        // create the intf value type
        IntfValueType ifValueType = new IntfValueType();

        // vlanid1 and vlanid2 are parsed here, so non-numeric input throws NumberFormatException
        // before svc is returned.
        ifValueType.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid1).intValue()));

        mValType.getUNI().add(ifValueType);

        // obtain the service element value dto
        ELineLDPServiceElementValue mValType1 =
            new ELineLDPServiceElementValue();

        selementType2.setAny(mValType1);

        ELineLDPConnectivitySEValueType connValueType1 =
            new ELineLDPConnectivitySEValueType();

        connValueType1.setRemoteConnectionOrLocalSwitching(
            SDEAttributeFactories.getRemoteConnectionType(
                "192.168.22.2", 2000, false, 1504, "ge-2/0/4"));

        mValType1.setConnectivityServiceElement(connValueType1);

        // create the intf value type
        IntfValueType ifValueType1 = new IntfValueType();

        ifValueType1.setEtherIntfOrAtmIntfOrSonetIntf(
            SDEAttributeFactories.getEthernetIntfSEValueType(
                "ge-2/0/3", FLEXIBLE_ETHERNET_SERVICES, VLAN_CCC,
                new Integer(vlanid2).intValue()));

        mValType1.getUNI().add(ifValueType1);

        // The returned Service holds exactly two elements, "1000" on peID1 and "2000" on peID2,
        // both with operation ADD.
        return svc;
    }
}

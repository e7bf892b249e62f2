/*
 * Registers one-way value conversions between plain Java values and attribute wrapper types, and
 * looks them up by source and destination class. On its first call, getClassConversion builds a
 * map keyed by the parameter and return types of each constant's transform method, found by
 * reflection. getTransformation then queries that map with a TransformInfo key. When two constants
 * share a type pair, the one declared earlier wins. Callers apply the result through
 * getT().transform, which takes an untyped argument.
 */
package net.jalnero.jmp.provisioning.util;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;

public enum TransformationEnumerations {
    //Value transformation methods
    GETSTRING(new ITransformationFunction<
            net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType, 
            String>() {
        @Override
        public String transform(net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType val) {
            return val.getValue();
        }
    }),

    GETBOOLEAN(new ITransformationFunction<
            BooleanAttributeType,
            String>() {
        @Override
        public String transform(BooleanAttributeType val) {
            if (val == null)
                return null;
            return String.valueOf(val.isValue());
        }
    }),

    GETSTRINGATTRIBUTE(new ITransformationFunction<
            String,
            StringAttributeType>() {
        @Override
        public StringAttributeType transform(String val) {
            if (val == null)
                return null;
            StringAttributeType attr = new StringAttributeType();
            attr.setValue(val);
            return attr;
        }
    }),

	GETINTEGERFROMBIG(new ITransformationFunction<
	        java.math.BigInteger,
	        java.lang.Integer>() {
	    @Override
	    public java.lang.Integer transform(java.math.BigInteger val){
	        // intValue keeps only the low 32 bits, so a value past the int range wraps: 2^31
	        // becomes -2147483648.
	        return val.intValue();
	    }
	}),

	GETBIGINTEGER(new ITransformationFunction<java.lang.Integer,
	        java.math.BigInteger>() {
	    @Override
	    public java.math.BigInteger transform(java.lang.Integer val){
	        // Unboxing the argument means a null Integer throws NullPointerException.
	        return java.math.BigInteger.valueOf(val);
	    }
	}),

    GETINTEGER(new ITransformationFunction<IntegerAttributeType,
            java.lang.Integer>() {
        @Override
        public java.lang.Integer transform(IntegerAttributeType val){
            // Narrows the wrapped value with intValue and does not check for a null wrapper.
            return val.getValue().intValue();
        }
    }),
	
   GETUNSIGNEDINTEGER(new ITransformationFunction<UnsignedIntAttributeType,
            java.lang.Integer>() {
        @Override
        public java.lang.Integer transform(UnsignedIntAttributeType val){
            // The cast narrows the wrapped value to int.
            return (int)val.getValue();
        }
    }),	
    
    GETBOOLEANATTRIBUTE(new ITransformationFunction<String, 
    		BooleanAttributeType>() {
        @Override
        public BooleanAttributeType transform(String val) {
        	if (val == null)
        		return null;
        	BooleanAttributeType attr = new BooleanAttributeType();
        	// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
        	// becomes false.
        	attr.setValue(Boolean.valueOf(val));
        	return attr;
        }
    }),

    GETINTEGERATTRIBUTE(new ITransformationFunction<Integer,
            IntegerAttributeType>() {
        @Override
        public IntegerAttributeType transform(Integer val){
            IntegerAttributeType attr = new IntegerAttributeType();
            attr.setValue(BigInteger.valueOf(val));
            return attr;
        }
    }),
    
    GETUNSIGNEDINTEGERATTRIBUTE(new ITransformationFunction<Integer,
            UnsignedIntAttributeType>() {
        @Override
        public UnsignedIntAttributeType transform(Integer val){
            UnsignedIntAttributeType attr = new UnsignedIntAttributeType();
            attr.setValue(val);
            return attr;
        }
    });

    /**
     * Raw type, so transform accepts any Object and a wrong argument type fails only with a
     * ClassCastException at call time.
     */
    private ITransformationFunction _transformationFunction;

    TransformationEnumerations(ITransformationFunction tf) {
        _transformationFunction = tf;
    }

    public ITransformationFunction getT() {
        return _transformationFunction;
    }

    /**
     * Casts obj to klass, throwing ClassCastException on a mismatch; a null obj comes back as
     * null.
     */
    public static <T> T getTransform(Class<T> klass, Object obj) {
        return klass.cast(obj);
    }

    /**
     * Built lazily on the first getClassConversion call and reused on every later call.
     */
    private static Map<TransformInfo, TransformationEnumerations> _tranformation = null;

    public static Map<TransformInfo, TransformationEnumerations> getClassConversion(){
        if (_tranformation != null)
            return _tranformation;

        _tranformation = new HashMap<TransformInfo, TransformationEnumerations>();
        for (TransformationEnumerations conversion: values()){
            ITransformationFunction transformation = conversion.getT();
            for (Method m : transformation.getClass().getMethods()){
                // skip the erased bridge method returning Object
                if (m.getName().equals("transform") && ! m.getReturnType().equals(Object.class)){
                    // The key is the declared parameter and return type, so GETBIGINTEGER
                    // registers Integer to BigInteger.
                    TransformInfo tinfo = new TransformInfo(
                            m.getParameterTypes()[0],
                            m.getReturnType());
                    // Keeps the first constant registered for a type pair, in values() order.
                    if (_tranformation.get(tinfo) == null){
                        _tranformation.put(tinfo, conversion);
                    }
                }
            }
        }
        return _tranformation;
    }

    /**
     * A primitive int property has the simple name int, so it does not match the Integer keys and
     * yields null.
     */
    public static TransformationEnumerations getTransformation(Class srcClass, Class destClass){
        return getClassConversion().get(new TransformInfo(srcClass, destClass));
    }

    /**
     * Key of the conversion map. equals compares only simple class names, so two classes match by
     * name whatever their package.
     */
    public static class TransformInfo{
        public TransformInfo(Class sclass, Class dclass){
            _sourceClass = sclass;
            _destinationClass = dclass;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof  TransformInfo)){
                return false;
            }
            TransformInfo tinfo = (TransformInfo)obj;
            if (tinfo._sourceClass.getSimpleName().equals(_sourceClass.getSimpleName()) &&
                    tinfo._destinationClass.getSimpleName().equals(_destinationClass.getSimpleName())) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return 47*_sourceClass.hashCode() + 33*_destinationClass.hashCode();
        }

        public Class _sourceClass;
        public Class _destinationClass;
    }
}

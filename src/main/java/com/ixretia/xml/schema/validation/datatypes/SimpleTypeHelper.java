package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.AtomicSemanticValue;
import com.ixretia.xml.schema.validation.ExtValidationContext;
import com.ixretia.xml.schema.validation.FacetHelper;
import com.ixretia.xml.schema.validation.InvalidDatatypeValueException;
import com.ixretia.xml.schema.validation.SemanticValue;
import com.ixretia.xml.schema.validation.SimpleTypeValidatorImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.SimpleTypeFacetsExtension;
import org.idoox.xml.schema.SimpleTypeListExtension;
import org.idoox.xml.schema.SimpleTypeUnionExtension;
import org.idoox.xml.schema.Type;
import org.ixretia.xml.schema.validation.SimpleTypeValidator;
import org.ixretia.xml.schema.validation.ValidationContext;

/**
 * Utility class combining functionality that fall outside types behavior.
 */
public class SimpleTypeHelper
{

    /**
     * Stops at the first type in the chain that is a builtin XML Schema atomic type and returns
     * that type.
     */
    private static final SimpleTypeHelper.TypeAction supportedTypeBreakAction = new TypeAction() {
        public Object doAction(Type type)
        {
            if (isBasicAtomicXMLSchemaType(type)) {
                return type;
            }
            else {
                return null;
            }
        }
    };

    /**
     * Never stops the walk early, so the walk always runs up to the basic simple type.
     */
    private static final SimpleTypeHelper.TypeAction nullAction = new TypeAction() {
        public Object doAction(Type type)
        {
            return null;
        }
    };

    /**
     * Stops at the nearest type that declares a pattern facet itself and returns its pattern set.
     */
    private static final TypeAction patternFacetBreakAction = new TypeAction() {
        public Object doAction(Type type)
        {
            SimpleTypeFacetsExtension stfe = (SimpleTypeFacetsExtension)type.getExtension("SimpleTypeFacetsExtension");
            if (stfe != null) {
                Set patterns = stfe.getFacets("pattern");
                if (patterns != null) {
                    return patterns;
                }
            }
            return null;
        }
    };

    /**
     * Stops at the nearest type that declares whiteSpace and returns the first facet in that set.
     * A set returned empty would throw here.
     */
    private static final TypeAction whitespaceFacetBreakAction = new TypeAction() {
        public Object doAction(Type type)
        {
            SimpleTypeFacetsExtension stfe = (SimpleTypeFacetsExtension)type.getExtension("SimpleTypeFacetsExtension");
            if (stfe != null) {
                Set wss = stfe.getFacets("whiteSpace");
                if (wss != null) {
                    return wss.iterator().next();
                }
            }
            return null;
        }
    };

    /**
     * These ids index both tDVs and tDVNormalizeType, so all three lists must stay in the same
     * order.
     */
    private static final short PRIMITIVE_ANYSIMPLE = 0;
    private static final short PRIMITIVE_STRING_ID = 1;
    private static final short PRIMITIVE_BOOLEAN_ID = 2;
    private static final short PRIMITIVE_DECIMAL_ID = 3;
    private static final short PRIMITIVE_FLOAT_ID = 4;
    private static final short PRIMITIVE_DOUBLE_ID = 5;
    private static final short PRIMITIVE_DURATION_ID = 6;
    private static final short PRIMITIVE_DATETIME_ID = 7;
    private static final short PRIMITIVE_TIME_ID = 8;
    private static final short PRIMITIVE_DATE_ID = 9;
    private static final short PRIMITIVE_GYEARMONTH_ID = 10;
    private static final short PRIMITIVE_GYEAR_ID = 11;
    private static final short PRIMITIVE_GMONTHDAY_ID = 12;
    private static final short PRIMITIVE_GDAY_ID = 13;
    private static final short PRIMITIVE_GMONTH_ID = 14;
    private static final short PRIMITIVE_HEXBINARY_ID = 15;
    private static final short PRIMITIVE_BASE64BINARY_ID = 16;
    private static final short PRIMITIVE_ANYURI_ID = 17;
    private static final short PRIMITIVE_QNAME_ID = 18;
    private static final short PRIMITIVE_NOTATION_ID = 19;
    private static final short PRIMITIVE_ID_ID = 20;
    private static final short PRIMITIVE_IDREF_ID = 21;
    private static final short PRIMITIVE_ENTITY_ID = 22;
    private static final short PRIMITIVE_INTEGER_ID = 23;
    private static final short PRIMITIVE_LIST_ID = 24;
    private static final short PRIMITIVE_UNION_ID = 25;

    /**
     * A facet name that is not a key here makes isFacetValid4 fail on unboxing, so the names must
     * match the facets' getName values exactly.
     */
    private static final Map facetName2ID = Collections.unmodifiableMap(new HashMap() {
        {
            put("maxExclusive",new Short(FACET_MAX_EXCLUSIVE));
            put("maxInclusive",new Short(FACET_MAX_INCLUSIVE));
            put("minExclusive",new Short(FACET_MIN_EXCLUSIVE));
            put("minInclusive",new Short(FACET_MIN_INCLUSIVE));
            put("enumeration",new Short(FACET_ENUMERATION));
            put("pattern",new Short(FACET_PATTERN));
            put("length",new Short(FACET_LENGTH));
            put("minLength",new Short(FACET_MIN_LENGTH));
            put("maxLength",new Short(FACET_MAX_LENGTH));
            put("fractionDigits",new Short(FACET_FRACTION_DIGITS));
            put("totalDigits",new Short(FACET_TOTAL_DIGITS));
            put("whiteSpace",new Short(FACET_WHITE_SPACE));
        }
    });

    /**
     * Position equals the PRIMITIVE_*_ID value. NOTATION (19) shares QNameDV with QName (18).
     */
    private static final SimpleTypeDV[] tDVs = new SimpleTypeDV[] {
                                                  new AnySimpleDV(),
                                                  new StringDV(),
                                                  new BooleanDV(),
                                                  new DecimalDV(),
                                                  new FloatDV(),
                                                  new DoubleDV(),
                                                  new DurationDV(),
                                                  new DateTimeDV(),
                                                  new TimeDV(),
                                                  new DateDV(),
                                                  new YearMonthDV(),
                                                  new YearDV(),
                                                  new MonthDayDV(),
                                                  new DayDV(),
                                                  new MonthDV(),
                                                  new HexBinaryDV(),
                                                  new Base64BinaryDV(),
                                                  new AnyURIDV(),
                                                  new QNameDV(),
                                                  new QNameDV(),
                                                  new IDDV(),
                                                  new IDREFDV(),
                                                  new EntityDV(),
                                                  new IntegerDV(),
                                                  new ListDV(),
                                                  new UnionDV()
                                              };

    /** XMLSchema anySimpleType simple type name. */
    public final static String XML_ANYSIMPLETYPE_NAME = "anySimpleType";
    /** XMLSchema string simple type name. */
    public final static String XML_STRING_NAME = "string";
    /** XMLSchema base64Binary simple type name. */
    public final static String XML_BASE64BINARY_NAME = "base64Binary";
    /** XMLSchema hexBinary simple type name. */
    public final static String XML_HEXBINARY_NAME = "hexBinary";
    /** XMLSchema decimal simple type name. */
    public final static String XML_DECIMAL_NAME = "decimal";
    /** XMLSchema integer simple type name. */
    public final static String XML_INTEGER_NAME = "integer";
    /** XMLSchema float simple type name. */
    public final static String XML_FLOAT_NAME = "float";
    /** XMLSchema double simple type name. */
    public final static String XML_DOUBLE_NAME = "double";
    /** XMLSchema boolean simple type name. */
    public final static String XML_BOOLEAN_NAME = "boolean";
    /** XMLSchema time simple type name. */
    public final static String XML_TIME_NAME = "time";
    /** XMLSchema dateTime simple type name. */
    public final static String XML_DATETIME_NAME = "dateTime";
    /** XMLSchema duration simple type name. */
    public final static String XML_DURATION_NAME = "duration";
    /** XMLSchema date simple type name. */
    public final static String XML_DATE_NAME = "date";
    /** XMLSchema gMonth simple type name. */
    public final static String XML_GMONTH_NAME = "gMonth";
    /** XMLSchema gYear simple type name. */
    public final static String XML_GYEAR_NAME = "gYear";
    /** XMLSchema gYearMonth simple type name. */
    public final static String XML_GYEARMONTH_NAME = "gYearMonth";
    /** XMLSchema gDay simple type name. */
    public final static String XML_GDAY_NAME  = "gDay";
    /** XMLSchema gMonthDay simple type name. */
    public final static String XML_GMONTHDAY_NAME = "gMonthDay";
    /** XMLSchema QName simple type name. */
    public final static String XML_QNAME_NAME  = "QName";
    /** XMLSchema anyURI simple type name. */
    public final static String XML_ANYURI_NAME = "anyURI";


    /**
     * Only these builtin names count as basic atomic types. Other builtin types are resolved by
     * walking up to one of these.
     */
    private static final Map type2KeyMapping = Collections.unmodifiableMap(new HashMap(){{
        put(XML_STRING_NAME,new Short(PRIMITIVE_STRING_ID));
        put(XML_BASE64BINARY_NAME,new Short(PRIMITIVE_BASE64BINARY_ID));
        put(XML_HEXBINARY_NAME,new Short(PRIMITIVE_HEXBINARY_ID));
        put(XML_DECIMAL_NAME,new Short(PRIMITIVE_DECIMAL_ID));
        put(XML_INTEGER_NAME,new Short(PRIMITIVE_INTEGER_ID));
        put(XML_FLOAT_NAME,new Short(PRIMITIVE_FLOAT_ID));
        put(XML_DOUBLE_NAME,new Short(PRIMITIVE_DOUBLE_ID));
        put(XML_BOOLEAN_NAME,new Short(PRIMITIVE_BOOLEAN_ID));
        put(XML_TIME_NAME,new Short(PRIMITIVE_TIME_ID));
        put(XML_DATETIME_NAME,new Short(PRIMITIVE_DATETIME_ID));
        put(XML_DURATION_NAME,new Short(PRIMITIVE_DURATION_ID));
        put(XML_DATE_NAME,new Short(PRIMITIVE_DATE_ID));
        put(XML_GMONTH_NAME,new Short(PRIMITIVE_GMONTH_ID));
        put(XML_GYEAR_NAME,new Short(PRIMITIVE_GYEAR_ID));
        put(XML_GYEARMONTH_NAME,new Short(PRIMITIVE_GYEARMONTH_ID));
        put(XML_GDAY_NAME,new Short(PRIMITIVE_GDAY_ID));
        put(XML_GMONTHDAY_NAME,new Short(PRIMITIVE_GMONTHDAY_ID));
        put(XML_QNAME_NAME,new Short(PRIMITIVE_QNAME_ID));
        put(XML_ANYURI_NAME,new Short(PRIMITIVE_ANYURI_ID));
        put(XML_ANYSIMPLETYPE_NAME,new Short(PRIMITIVE_ANYSIMPLE));
    }});

    /**
     * Get actual value object for lexical value.
     *
     * @param content new DOM node value
     * @param xmlSchemaType simple type definition object
     * @param context interface providing reference resolution services
     *
     * @return a string object or an object of some other class that represents
     * actual (semantic) value of lexical content
     *
     * @throws InvalidDatatypeValueException if data does not conform to the lexical/semantics of denoted XML Schema simple
     * type.
     * @throws org.idoox.xml.schema.SchemaException XML schema representation error.
     */
    public static SemanticValue getActualValue(String content,
                                               Type xmlSchemaType,
                                               ValidationContext context)
            throws InvalidDatatypeValueException, SchemaException
    {
        // The list or union test looks at the given type itself, while the root is only used as
        // the list or union definition.
        Type baseType = getRootTypeFor(xmlSchemaType);
        if (isSimpleTypeList(xmlSchemaType)) {
            return getActualListValue(content, baseType, context);
        }
        else if (isSimpleTypeUnion(xmlSchemaType)) {
            return getActualUnionValue(content, baseType, (ExtValidationContext)context);
        }
        else {
            return getActualAtomicValue(content, xmlSchemaType, context);
        }
    }

    /**
     * Get actual value object for lexical value.
     *
     * @param content new DOM node value
     * @param xmlSchemaType simple type definition object
     * @param context interface providing reference resolution services
     *
     * @return a string object or an object of some other class that represents
     * actual (semantic) value of lexical content
     *
     * @throws InvalidDatatypeValueException if data does not conform to the lexical/semantics of denoted XML Schema simple
     * type.
     * @see #getActualValue(String, Type, ValidationContext)
     */
    public static AtomicSemanticValue getActualAtomicValue(String content,
                                                           Type xmlSchemaType,
                                                           ValidationContext context)
            throws InvalidDatatypeValueException, SchemaException
    {
        // Whitespace is normalized first, so the datatype helper sees the value after the facet or
        // default handling.
        return getHelperForType(xmlSchemaType).getActualValue(
           handleWS(content, xmlSchemaType, context), (ExtValidationContext)context
        );
    }

    /**
     * Get actual value object for lexical value.
     *
     * @param content new DOM node value
     * @param schemaTypeLocalName local name of one of the builtin XML Schema base datatypes.
     * @param context interface providing reference resolution services
     * @return a string object or an object of some other class that represents
     * actual (semantic) value of lexical content
     * @throws InvalidDatatypeValueException if data does not conform to the lexical/semantics of denoted XML Schema simple
     * type.
     * @see #getActualValue(String, Type, ValidationContext)
     */
    public static AtomicSemanticValue getActualAtomicValue(String content,
                                                           String schemaTypeLocalName,
                                                           ValidationContext context)
            throws InvalidDatatypeValueException
    {
        // typeName must be a key of type2KeyMapping, or unboxing the missing entry throws.
        return getHelperForBaseXMLSchemaType(schemaTypeLocalName).getActualValue(
           handleWS(content, schemaTypeLocalName), (ExtValidationContext)context
        );
    }


    /**
     * Checks if facet is valid for specified simple type.
     * @param xmlSchemaType non-list, non-union simple type
     * @param facet xml schema facet referenced by simple type facet extension
     *
     * @return true if specified facet is allowed (according the XML Schema
     * datatypes specification) with given type.
     *
     * @see #getHelperForType(Type)
     */
    public static boolean isFacetValid4(Type xmlSchemaType, Facet facet)
    {
        // Each facet id is a single bit, so AND with the helper mask is nonzero only when that
        // facet is allowed. For example, string has 2079, and 2079 & 8 (pattern) gives 8.
        return ((((Short)facetName2ID.get(facet.getName())).shortValue() &
                getHelperForType(xmlSchemaType).getAllowedFacets()) != 0);
    }

    /**
     * Get actual value object for some XML Schema simple list lexical value.
     *
     * @param content lexical value of XML document containing instance of the schema type
     * @param listType simple list type definition object
     * @param context interface providing reference resolution services
     *
     * @throws InvalidDatatypeValueException if data does not conform to the lexical/semantics of denoted XML Schema simple
     * type.
     * @throws org.idoox.xml.schema.SchemaException XML schema representation error.
     *
     * @return SemanticValue representing list type value.
     */
    public static SemanticValue getActualListValue(String content, Type listType, ValidationContext context)
        throws InvalidDatatypeValueException, SchemaException
    {
        // The value is collapsed before splitting, so runs of whitespace never make empty items.
        // Empty or all-whitespace content gives an empty list.
        StringTokenizer parsedList = new StringTokenizer(normalizeWSCollapse(new StringBuffer(content)), " ");
        int countOfTokens = parsedList.countTokens();
        SemanticValue[] avalue = new SemanticValue[countOfTokens];
        Type itemType = ((SimpleTypeListExtension)listType.getExtension(
                                          "SimpleTypeListExtension"
                                       )).getItemType();
        for (int i = 0; i < countOfTokens; i++) {
            // Each item goes through full resolution, so item types may themselves be lists,
            // unions or derived types.
            avalue[i] = getActualValue(parsedList.nextToken(), itemType, context);
        }
        return new ListDV.ListData(avalue);
    }

    /**
     * Get actual value object for some XML Schema simple union lexical content.
     *
     * @param content DOM node value
     * @param unionType simple union type definition object
     * @param context interface providing reference resolution services
     *
     * @return a string object or an object of some other class that represents
     * actual (semantic) value of lexical content
     *
     * @throws InvalidDatatypeValueException if data does not conform to the lexical/semantics of denoted XML Schema simple
     * type.
     * @throws org.idoox.xml.schema.SchemaException XML schema representation error.
     */
    public static SemanticValue getActualUnionValue(String content, Type unionType, ExtValidationContext context)
            throws InvalidDatatypeValueException, SchemaException
    {
        // Members are tried in declared order, and the first one whose value both parses and
        // passes facet validation wins. Reordering them can change the result.
        Type[] memberTypes = ((SimpleTypeUnionExtension)unionType
                .getExtension("SimpleTypeUnionExtension"))
                .getUnionTypes();
        for (int i = 0; i < memberTypes.length; i++) {
            try {
                SemanticValue aValue = getActualValue(content,
                                                      memberTypes[i],
                                                      context);
                SimpleTypeValidator vldtr = context.getSimpleTypeValidator();
                // A parse success can still be rejected by facets of the member type; that case
                // moves on to the next member.
                if (!((SimpleTypeValidatorImpl)vldtr).validate(context, content, aValue, memberTypes[i])) {
                    continue;
                }
                return aValue;

            }
            catch (InvalidDatatypeValueException invalidValue) {
                // Parse failures of one member are swallowed, so only the final exception reports
                // that no member matched.
                continue;
            }
        }
        throw new InvalidDatatypeValueException(unionType, content);
    }

    /**
     * Get DV helper object for simple type.
     * <p/>
     * Example<br>
     * Simple type definition hierarchy:
     * <pre>
     *  xsd:anySimpleType --
     *                     xsd:string --- MyStringLocal1 --
     *                                          |           MyStringLocal2
     *                                       MyStringLocal3
     * </pre>
     * helper will be returned for xsd:string
     * </p>
     *
     * @param type simple type definition
     *
     * @return SimpleTypeDV helper object for specified simple type.
     *
     * @see #getRootTypeFor(Type)
     */
    public static SimpleTypeDV getHelperForType(Type type)
    {
        // The root must be a list, a union or a key of type2KeyMapping. Anything else falls
        // through getBasicTypeID as a union.
        return tDVs[getBasicTypeID(getRootTypeFor(type))];
    }

    /**
     * Get DV helper object for XMLSchema basic atomic type.
     *
     * @param typeName local name of XMLSchema basic atomic type
     *
     * @return simple type DV helper object for given simple type.
     */
    public static SimpleTypeDV getHelperForBaseXMLSchemaType(String typeName)
    {
        // An unknown name leaves a null entry, and unboxing it throws.
        return tDVs[((Short)type2KeyMapping.get(typeName)).shortValue()];
    }

    public static ListDV getListHelper()
    {
        return (ListDV)tDVs[PRIMITIVE_LIST_ID];
    }

    public static UnionDV getUnionHelper()
    {
        return (UnionDV)tDVs[PRIMITIVE_UNION_ID];
    }

    /**
     * Find in simple type definition ancestor chain breaking type
     * and perform specified action on it.
     * This method will work up from derived simple type until a first
     * ancestor having redefined pattern facet(for example) is reached.
     *
     * @param type xml schema type object
     * @param todoAction action object
     * @param actionRetVal return value holder. Must hold actionRetVal.length>0 in
     * order to return value.
     * @return false if the action returned a non-null result, true if a basic simple type is reached first.
     *
     * @see #getRootTypeFor(Type)
     */
    public static boolean forEachTypeInHierarchy(Type type, TypeAction todoAction, Object[] actionRetVal)
    {
        // The action is tried before the basic-type check, so a result from the basic type itself
        // still returns false.
        Type startType = type;
        do {
            Object actionResult = todoAction.doAction(type);
            if (actionResult != null) {
                if (actionRetVal != null && actionRetVal.length > 0) {
                    actionRetVal[0] = actionResult;
                }
                // actionRetVal[0] then holds the action result, not a type.
                return false;
            }
            if (isBasicSimpleType(type)) {
                if (actionRetVal != null && actionRetVal.length > 0) {
                    actionRetVal[0] = type;
                }
                // actionRetVal[0] then holds the basic type that ended the walk.
                return true;
            }
            type = type.getBaseType();
        } while (type != null);

        // The walk ran off the top of the chain without meeting a basic type.
        throw new IllegalStateException(
                "bad type hierarchy, could not find neither base type for " +
                (startType != null && startType.getName() != null ? startType.getName().getLocalPart() : "") +
                " nor any associated convertor");
    }

    /**
     * Find the basic simple type (list, union or builtin atomic type)
     * the given type derives from.
     *
     * @param type xml schema type object
     *
     * @return basic simple type of the derivation hierarchy.
     * @see #forEachTypeInHierarchy(Type, TypeAction, Object[])
     */
    public static Type getRootTypeFor(Type type)
    {
        // nullAction never stops the walk, so ret[0] is always the basic type or this throws.
        final Type[] ret = new Type[1];
        forEachTypeInHierarchy(type, nullAction, ret);
        return ret[0];
    }

    public static boolean isBasicSimpleType(Type qType)
    {
        return (
                isSimpleTypeList(qType) ||
                isSimpleTypeUnion(qType) ||
                isBasicAtomicXMLSchemaType(qType)
                );
    }

    public static boolean isSimpleType(Type qType)
    {
        // Bit 0x10 marks simple types. The list kind (17) and the union kind (18) both carry it.
        return (qType.getKind() & 0x10) != 0;
    }

    public static boolean isSimpleTypeList(Type qType)
    {
        return qType.getKind() == 17;
    }

    public static boolean isSimpleTypeUnion(Type qType)
    {
        return qType.getKind() == 18;
    }

    /**
     * Determines whether type is one of the builtin XML Schema atomic datatypes
     * <a href="http://www.w3.org/2001/XMLSchema">xs:string, ..., xs:numeric-* etc. </a>
     * @param type XML Schema type definition object.
     * @return true if specified type is a builtin XML Schema atomic datatype
     * @see #getHelperForType(Type)
     */
    public static boolean isBasicAtomicXMLSchemaType(final Type type)
    {
        QName name = type.getName();
        if (name == null) {
            return false;
        }
        else if (! "http://www.w3.org/2001/XMLSchema".equals(name.getNamespaceURI())) {
            return false;
        }
        else {
            // Only the local name is checked after the namespace, so any builtin outside
            // type2KeyMapping is not basic here.
            return type2KeyMapping.containsKey(name.getLocalPart());
        }
    }

    /**
     * This expects a basic simple type. Anything that is neither a known atomic type nor a list is
     * given the union id.
     */
    private static short getBasicTypeID(Type basicSimpleType)
    {
        if (isBasicAtomicXMLSchemaType(basicSimpleType)) {
            return ((Short)type2KeyMapping.get(basicSimpleType.getName().getLocalPart())).shortValue();
        }
        else if (isSimpleTypeList(basicSimpleType)) {
            return PRIMITIVE_LIST_ID;
        }
        else {
            return PRIMITIVE_UNION_ID;
        }
    }

    /**
     * Calls the appropriate whitespace normalizing method
     * based on type of given simple type.
     *
     * @param lexicalValue value to normalize
     * @param baseXMLSchemaTypeName local name of XMLSchema basic simple
     * atomic type
     * @return value to be validated with base type of given type.
     * @see #getHelperForBaseXMLSchemaType(String)
     */
    protected static String handleWS(String lexicalValue,
                                     String baseXMLSchemaTypeName)
    {
        // Trim types only strip the ends. FULL types use the default facet: string preserves,
        // per getSimpleTypeWSFacetImplicitValue.
        short typeId = ((Short)type2KeyMapping.get(baseXMLSchemaTypeName)).shortValue();
        short norm_type = tDVNormalizeType[typeId];
        if (norm_type == NORMALIZE_NONE) {
            return lexicalValue;
        }
        else if (norm_type == NORMALIZE_TRIM) {
            return lexicalValue.trim();
        }
        else {
            int fws = getSimpleTypeWSFacetImplicitValue(typeId);
            return handleWS(lexicalValue, fws);
        }
    }



    /**
     * Calls the appropriate whitespace normalizing method based
     * on given simple type.
     * @param lexicalValue value to normalize
     * @param type simple type object
     * @return value to be validated with base type of given type.
     *
     * @see #forEachTypeInHierarchy(Type, TypeAction, Object[])
     */
    protected static String handleWS(String lexicalValue, Type type, ValidationContext context)
        throws SchemaException
    {
        // Null and empty input are returned before any hierarchy walk.
        if (lexicalValue == null) {
            return null;
        }
        if (lexicalValue.length() == 0) {
            return lexicalValue;
        }
        Object[] found = new Object[1];
        // no pattern facet in the hierarchy: normalize by the basic type
        if (forEachTypeInHierarchy(type, patternFacetBreakAction, found)) {
            // With no pattern facet, found[0] holds the basic type that ended the walk.
            short norm_type = tDVNormalizeType[getBasicTypeID((Type)found[0])];
            if (norm_type == NORMALIZE_NONE) {
                return lexicalValue;
            }
            else if (norm_type == NORMALIZE_TRIM) {
                return lexicalValue.trim();
            }
        }
        // ok, check whitespace facet
        if (forEachTypeInHierarchy(type, whitespaceFacetBreakAction, found)) {
            // no whitespace facet found
            return lexicalValue;
        }
        Facet.WhiteSpace fw = (Facet.WhiteSpace)found[0];
        // The facet value is resolved against the original type, so the context may be needed to
        // evaluate it.
        int ws = ((Short)FacetHelper.getFacetValue(fw, type, context)).shortValue();
        return handleWS(lexicalValue, ws);
    }

    /**
     * Use whitespace normalizing method based on the given whitespace facet.
     * @param lexicalValue value to normalize
     * @param ws whitespace facet controlling method to use (0 preserve, 1 replace, 2 collapse)
     *
     * @return value to be validated with base type of given type.
     */
    protected static String handleWS(String lexicalValue, int ws)
    {
        // Any value other than 0, 1 or 2 is a programming error and throws, not a datatype error.
        switch (ws) {
        
            case FacetHelper.WS_PRESERVE:
            return lexicalValue;
            
            case FacetHelper.WS_REPLACE:
            return normalizeWSReplace(new StringBuffer(lexicalValue));
            
            case FacetHelper.WS_COLLAPSE:
            return normalizeWSCollapse(new StringBuffer(lexicalValue));
            
            default:
            throw new IllegalStateException("unsupported ws normalization method given!");
        }
    }

    /**
     * Get default whitespace normalizing value for given base simple type.
     *
     * @param baseTypeID id of the base XMLSchema type
     *
     * @return default int value (to specify default wf method) for given simple type.
     */
    private static int getSimpleTypeWSFacetImplicitValue(int baseTypeID)
    {
        // Only called for FULL types from handleWS(String, String). In practice this gives
        // preserve for string.
        int retVal;
        // string and union preserve whitespace, all other types collapse it
        if (
            (baseTypeID != PRIMITIVE_STRING_ID) && 
            (baseTypeID != PRIMITIVE_UNION_ID)) {
            retVal = FacetHelper.WS_COLLAPSE;
        }
        else {
            retVal = FacetHelper.WS_PRESERVE;
        }
        return retVal;
    }

    /**
     Replaces each run of whitespace with a single space and drops
     leading and trailing whitespace.
     */
    private static String normalizeWSCollapse(StringBuffer sb)
    {
        // Compacts in place: j never passes i, so writing at j never overwrites an unread
        // character. Example: "  a \t b  " becomes "a b".
        int j = 0;
        int len = sb.length();
        boolean isLeading = true;

        for (int i=0; i < len; i++) {
            char ch = sb.charAt(i);
            if (ch == 9 || ch == 0xa || ch == 0xd || ch == 0x20) {
                // Skips the rest of the whitespace run, leaving i on its last character.
                while (i<len-1) {
                    ch = sb.charAt(i+1);
                    if (ch == 9 || ch == 0xa || ch == 0xd || ch == 0x20) {
                        i++;
                    }
                    else {
                        break;
                    }
                }

                // is it at end?
                if (i<len-1 && !isLeading) {
                    sb.setCharAt(j++, ' ');
                }
            }
            else {
                sb.setCharAt(j++, ch);
                isLeading = false;
            }
        }

        // Cuts off the old characters left behind the compacted text.
        sb.setLength(j);
        return sb.toString();
    }

    /**
     * Maps tab, line feed and carriage return one for one to spaces. The length never changes and
     * nothing is trimmed.
     */
    private static String normalizeWSReplace(StringBuffer sb)
    {
        int len = sb.length();
        for (int i=0; i < len; i++) {
            char ch = sb.charAt(i);
            if (ch == 9 || ch == 0xa || ch == 0xd) {
                sb.setCharAt(i, ' ');
            }
        }
        return sb.toString();
    }

    private static final short NORMALIZE_NONE      = 0;
    private static final short NORMALIZE_TRIM      = 1;
    private static final short NORMALIZE_FULL      = 2;

    /**
     * There is one entry per PRIMITIVE_*_ID, 26 in all, in id order. The index of each entry is
     * its type id.
     */
    private static final short[] tDVNormalizeType = {
                                                        NORMALIZE_NONE, /*  ANYSIMPLE */
                                                        NORMALIZE_FULL,NORMALIZE_TRIM,NORMALIZE_TRIM,
                                                        NORMALIZE_TRIM,NORMALIZE_TRIM,NORMALIZE_TRIM,
                                                        NORMALIZE_TRIM,NORMALIZE_TRIM,NORMALIZE_TRIM,
                                                        NORMALIZE_TRIM,NORMALIZE_TRIM,NORMALIZE_TRIM,
                                                        NORMALIZE_TRIM,NORMALIZE_TRIM,NORMALIZE_TRIM,
                                                        NORMALIZE_NONE,/* anyuri*/NORMALIZE_TRIM,
                                                        NORMALIZE_TRIM,NORMALIZE_TRIM,NORMALIZE_TRIM,
                                                        NORMALIZE_TRIM,NORMALIZE_TRIM,NORMALIZE_TRIM,/* INT*/
                                                        NORMALIZE_FULL, /* LIST */NORMALIZE_NONE /*UNION, may differ!*/
                                                    };

    /**
     * Each facet is a distinct bit so masks can be ORed. whiteSpace takes bit 0x10, and bit 16 is
     * not skipped.
     */
    private static final short FACET_LENGTH         = 1;
    private static final short FACET_MIN_LENGTH     = 2;
    private static final short FACET_MAX_LENGTH     = 4;
    private static final short FACET_PATTERN        = 8;
    private static final short FACET_MAX_INCLUSIVE  = 32;
    private static final short FACET_MAX_EXCLUSIVE  = 64;
    private static final short FACET_MIN_EXCLUSIVE  = 0x80;
    private static final short FACET_MIN_INCLUSIVE  = 0x100;
    private static final short FACET_TOTAL_DIGITS   = 0x200;
    private static final short FACET_FRACTION_DIGITS = 0x400;
    private static final short FACET_WHITE_SPACE    = 0x10;
    private static final short FACET_ENUMERATION    = 0x800;

    /**
     * An action returns a non-null value to stop the walk at the current type, or null to continue
     * to its base type.
     */
    public static interface TypeAction
    {
        Object doAction(Type type);
    }
}

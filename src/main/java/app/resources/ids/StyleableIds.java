/*
 * Defines fifty fixed arrays of attribute id values (ATTRS_n) and int positions into them
 * (IDX_n_i). Every field is a blank final that the single static initializer assigns exactly once
 * when the class is first initialized. Each IDX_n_i holds exactly i, so ATTRS_n[IDX_n_i] reads the
 * entry at position i of array n. The constants are right only while each array keeps its order.
 * Every array is in strictly ascending order with no repeated value, and not every position has a
 * named constant.
 */
package app.resources.ids;

/**
 * Attribute id arrays of styleables (ATTRS_n) and the positions of single
 * attributes inside them (IDX_n_i is position i in ATTRS_n).
 */
public final class StyleableIds {
    /**
     * The IDX fields have no initializers and get their values in the static block, so under Java
     * rules they are not constant variables. Other classes read them at run time instead of having
     * the number inlined, and they cannot be used as switch case labels. Each must be assigned
     * exactly once in the static block, or compilation fails. Declarations are interleaved across
     * arrays; only the assigned value ties a field to a position.
     */
    public static final int IDX_4_5;
    public static final int IDX_8_17;
    public static final int IDX_12_14;
    public static final int IDX_22_5;
    public static final int IDX_28_0;
    public static final int IDX_35_0;
    public static final int IDX_42_7;
    public static final int IDX_48_2;
    public static final int IDX_48_56;
    public static final int IDX_4_6;
    public static final int IDX_8_18;
    public static final int IDX_12_15;
    public static final int IDX_22_6;
    public static final int IDX_28_1;
    public static final int IDX_48_3;
    public static final int IDX_48_57;
    public static final int IDX_4_7;
    public static final int IDX_8_19;
    public static final int IDX_12_16;
    public static final int IDX_22_7;
    public static final int IDX_36_0;
    public static final int IDX_43_0;
    public static final int IDX_48_4;
    public static final int IDX_48_58;
    public static final int IDX_4_8;
    public static final int IDX_8_20;
    public static final int IDX_22_8;
    public static final int IDX_29_0;
    public static final int IDX_36_1;
    public static final int IDX_48_5;
    public static final int IDX_48_59;
    public static final int IDX_4_9;
    public static final int IDX_8_21;
    public static final int IDX_13_0;
    public static final int IDX_22_9;
    public static final int IDX_29_1;
    public static final int IDX_44_0;
    public static final int IDX_48_6;
    public static final int IDX_48_60;
    public static final int IDX_4_10;
    public static final int IDX_8_22;
    public static final int IDX_13_1;
    public static final int IDX_22_10;
    public static final int IDX_37_0;
    public static final int IDX_44_1;
    public static final int IDX_48_7;
    public static final int IDX_48_61;
    public static final int IDX_8_23;
    public static final int IDX_22_11;
    public static final int IDX_30_0;
    public static final int IDX_44_2;
    public static final int IDX_48_8;
    public static final int IDX_48_62;
    /**
     * Positions count from 0, so the highest valid IDX for an array is its length minus one.
     * ATTRS_5 has 12 entries and its top constant is IDX_5_11 = 11. A position of 12 would index
     * past the end and throw ArrayIndexOutOfBoundsException.
     */
    public static final int IDX_5_0;
    public static final int IDX_8_24;
    public static final int IDX_14_0;
    public static final int IDX_22_12;
    public static final int IDX_30_1;
    public static final int IDX_38_0;
    public static final int IDX_48_9;
    public static final int IDX_5_1;
    public static final int IDX_8_25;
    public static final int IDX_14_2;
    public static final int IDX_22_13;
    public static final int IDX_30_2;
    public static final int IDX_45_0;
    public static final int IDX_48_10;
    public static final int IDX_49_0;
    public static final int IDX_5_2;
    public static final int IDX_8_26;
    public static final int IDX_14_3;
    public static final int IDX_22_14;
    public static final int IDX_39_0;
    public static final int IDX_45_1;
    public static final int IDX_48_11;
    public static final int IDX_49_1;
    public static final int IDX_5_3;
    public static final int IDX_8_27;
    public static final int IDX_14_4;
    public static final int IDX_22_15;
    public static final int IDX_31_0;
    public static final int IDX_39_1;
    public static final int IDX_45_2;
    public static final int IDX_48_12;
    public static final int IDX_49_2;
    public static final int IDX_5_4;
    public static final int IDX_8_28;
    public static final int IDX_14_5;
    public static final int IDX_22_16;
    public static final int IDX_31_1;
    public static final int IDX_39_2;
    public static final int IDX_45_3;
    public static final int IDX_48_13;
    public static final int IDX_5_5;
    public static final int IDX_8_29;
    public static final int IDX_22_19;
    public static final int IDX_31_2;
    public static final int IDX_39_3;
    public static final int IDX_45_4;
    public static final int IDX_48_14;
    public static final int IDX_50_0;
    public static final int IDX_5_6;
    public static final int IDX_8_30;
    public static final int IDX_15_0;
    public static final int IDX_22_20;
    public static final int IDX_39_4;
    public static final int IDX_45_5;
    public static final int IDX_48_15;
    public static final int IDX_50_1;
    public static final int IDX_5_7;
    public static final int IDX_8_31;
    public static final int IDX_15_1;
    public static final int IDX_32_0;
    public static final int IDX_39_5;
    public static final int IDX_45_6;
    public static final int IDX_48_16;
    public static final int IDX_50_2;
    public static final int IDX_5_8;
    public static final int IDX_8_32;
    public static final int IDX_23_0;
    public static final int IDX_39_6;
    public static final int IDX_45_7;
    public static final int IDX_48_17;
    public static final int IDX_50_3;
    public static final int IDX_5_9;
    public static final int IDX_8_33;
    public static final int IDX_16_0;
    public static final int IDX_23_1;
    public static final int IDX_33_0;
    public static final int IDX_39_7;
    public static final int IDX_45_8;
    public static final int IDX_48_18;
    public static final int IDX_50_4;
    public static final int IDX_5_10;
    public static final int IDX_8_34;
    public static final int IDX_16_1;
    public static final int IDX_23_2;
    public static final int IDX_33_1;
    public static final int IDX_39_8;
    public static final int IDX_45_9;
    public static final int IDX_48_19;
    public static final int IDX_50_5;
    public static final int IDX_5_11;
    public static final int IDX_8_35;
    public static final int IDX_16_2;
    public static final int IDX_33_2;
    public static final int IDX_39_9;
    public static final int IDX_45_10;
    public static final int IDX_48_20;
    public static final int IDX_50_6;
    public static final int IDX_8_36;
    public static final int IDX_16_3;
    public static final int IDX_24_1;
    public static final int IDX_33_3;
    public static final int IDX_45_11;
    public static final int IDX_48_21;
    public static final int IDX_6_0;
    public static final int IDX_8_37;
    public static final int IDX_16_4;
    public static final int IDX_24_2;
    public static final int IDX_33_4;
    public static final int IDX_40_2;
    public static final int IDX_45_12;
    public static final int IDX_48_22;
    public static final int IDX_6_1;
    /**
     * The ATTRS_8 constants skip from IDX_8_37 to IDX_8_39, so position 38 of that 42-entry array
     * has no name. That entry can be reached only by a literal index.
     */
    public static final int IDX_8_39;
    public static final int IDX_16_5;
    public static final int IDX_24_3;
    public static final int IDX_33_5;
    public static final int IDX_40_3;
    public static final int IDX_45_13;
    public static final int IDX_48_23;
    public static final int IDX_6_2;
    public static final int IDX_8_40;
    public static final int IDX_16_6;
    public static final int IDX_24_4;
    public static final int IDX_33_6;
    public static final int IDX_45_14;
    public static final int IDX_48_24;
    public static final int IDX_6_3;
    public static final int IDX_8_41;
    public static final int IDX_16_7;
    public static final int IDX_24_5;
    public static final int IDX_33_7;
    public static final int IDX_41_0;
    public static final int IDX_45_15;
    public static final int IDX_48_25;
    public static final int IDX_6_4;
    public static final int IDX_16_8;
    public static final int IDX_24_6;
    public static final int IDX_33_8;
    public static final int IDX_41_2;
    public static final int IDX_45_16;
    public static final int IDX_48_26;
    public static final int IDX_6_5;
    public static final int IDX_9_0;
    public static final int IDX_16_9;
    public static final int IDX_24_7;
    public static final int IDX_33_9;
    public static final int IDX_41_3;
    public static final int IDX_45_17;
    public static final int IDX_48_27;
    public static final int IDX_6_6;
    public static final int IDX_9_1;
    public static final int IDX_16_10;
    public static final int IDX_24_8;
    public static final int IDX_33_10;
    public static final int IDX_41_4;
    public static final int IDX_45_18;
    public static final int IDX_48_28;
    public static final int IDX_1_0;
    public static final int IDX_6_7;
    public static final int IDX_9_2;
    public static final int IDX_16_11;
    public static final int IDX_33_11;
    public static final int IDX_41_5;
    public static final int IDX_45_19;
    public static final int IDX_48_29;
    public static final int IDX_1_1;
    public static final int IDX_6_8;
    public static final int IDX_9_3;
    public static final int IDX_16_12;
    public static final int IDX_25_0;
    public static final int IDX_33_12;
    public static final int IDX_41_6;
    public static final int IDX_45_20;
    public static final int IDX_48_30;
    public static final int IDX_1_2;
    public static final int IDX_6_9;
    public static final int IDX_9_4;
    public static final int IDX_16_15;
    public static final int IDX_25_1;
    public static final int IDX_33_13;
    public static final int IDX_41_7;
    public static final int IDX_45_21;
    public static final int IDX_48_31;
    public static final int IDX_1_3;
    public static final int IDX_6_10;
    public static final int IDX_9_5;
    public static final int IDX_16_16;
    public static final int IDX_25_2;
    public static final int IDX_33_14;
    public static final int IDX_41_8;
    public static final int IDX_45_22;
    public static final int IDX_48_32;
    public static final int IDX_1_4;
    public static final int IDX_6_11;
    public static final int IDX_9_6;
    public static final int IDX_25_3;
    public static final int IDX_33_15;
    public static final int IDX_41_9;
    public static final int IDX_45_23;
    public static final int IDX_48_33;
    public static final int IDX_1_5;
    public static final int IDX_17_0;
    public static final int IDX_25_4;
    public static final int IDX_33_16;
    public static final int IDX_41_10;
    public static final int IDX_45_24;
    public static final int IDX_48_34;
    public static final int IDX_1_6;
    /**
     * ATTRS_7 has 13 entries, but IDX_7_3 is its only named position. The other twelve entries sit
     * in the array without constants.
     */
    public static final int IDX_7_3;
    public static final int IDX_10_0;
    public static final int IDX_25_5;
    public static final int IDX_33_17;
    public static final int IDX_41_11;
    public static final int IDX_48_35;
    public static final int IDX_1_7;
    public static final int IDX_18_0;
    public static final int IDX_25_6;
    public static final int IDX_33_18;
    public static final int IDX_41_12;
    public static final int IDX_46_0;
    public static final int IDX_48_36;
    public static final int IDX_8_0;
    public static final int IDX_11_0;
    public static final int IDX_18_1;
    public static final int IDX_25_7;
    public static final int IDX_33_19;
    public static final int IDX_41_13;
    public static final int IDX_46_1;
    public static final int IDX_48_37;
    public static final int IDX_2_0;
    public static final int IDX_8_1;
    public static final int IDX_11_1;
    public static final int IDX_25_8;
    public static final int IDX_33_20;
    public static final int IDX_41_14;
    public static final int IDX_46_2;
    public static final int IDX_48_38;
    public static final int IDX_2_1;
    public static final int IDX_8_2;
    public static final int IDX_19_0;
    public static final int IDX_25_9;
    public static final int IDX_41_15;
    public static final int IDX_46_3;
    public static final int IDX_48_39;
    public static final int IDX_8_3;
    public static final int IDX_12_0;
    public static final int IDX_19_1;
    public static final int IDX_34_1;
    public static final int IDX_41_16;
    public static final int IDX_46_4;
    public static final int IDX_48_40;
    public static final int IDX_3_0;
    public static final int IDX_8_4;
    public static final int IDX_12_1;
    public static final int IDX_19_2;
    public static final int IDX_26_0;
    public static final int IDX_34_2;
    public static final int IDX_41_17;
    public static final int IDX_46_5;
    public static final int IDX_48_41;
    public static final int IDX_3_1;
    public static final int IDX_8_5;
    public static final int IDX_12_2;
    public static final int IDX_26_1;
    public static final int IDX_34_3;
    public static final int IDX_41_18;
    public static final int IDX_46_6;
    public static final int IDX_48_42;
    public static final int IDX_3_2;
    public static final int IDX_8_6;
    public static final int IDX_12_3;
    public static final int IDX_20_0;
    public static final int IDX_26_2;
    public static final int IDX_34_4;
    public static final int IDX_41_19;
    public static final int IDX_46_7;
    public static final int IDX_48_43;
    public static final int IDX_3_3;
    public static final int IDX_8_7;
    public static final int IDX_12_4;
    public static final int IDX_20_1;
    public static final int IDX_26_3;
    public static final int IDX_34_5;
    public static final int IDX_41_20;
    public static final int IDX_46_8;
    public static final int IDX_48_44;
    public static final int IDX_3_4;
    public static final int IDX_8_8;
    public static final int IDX_12_5;
    public static final int IDX_20_2;
    public static final int IDX_26_4;
    public static final int IDX_34_6;
    public static final int IDX_41_21;
    public static final int IDX_46_9;
    public static final int IDX_48_45;
    public static final int IDX_3_5;
    public static final int IDX_8_9;
    public static final int IDX_12_6;
    public static final int IDX_26_5;
    public static final int IDX_34_7;
    public static final int IDX_46_10;
    public static final int IDX_48_46;
    public static final int IDX_3_6;
    public static final int IDX_8_10;
    public static final int IDX_12_7;
    public static final int IDX_21_0;
    public static final int IDX_26_6;
    public static final int IDX_34_8;
    public static final int IDX_42_0;
    public static final int IDX_46_12;
    public static final int IDX_48_47;
    public static final int IDX_8_11;
    public static final int IDX_12_8;
    public static final int IDX_26_10;
    public static final int IDX_34_9;
    public static final int IDX_42_1;
    public static final int IDX_46_14;
    public static final int IDX_48_48;
    public static final int IDX_4_0;
    public static final int IDX_8_12;
    public static final int IDX_12_9;
    public static final int IDX_22_0;
    public static final int IDX_26_11;
    public static final int IDX_34_10;
    public static final int IDX_42_2;
    public static final int IDX_48_49;
    public static final int IDX_4_1;
    public static final int IDX_8_13;
    public static final int IDX_12_10;
    public static final int IDX_22_1;
    public static final int IDX_34_11;
    public static final int IDX_42_3;
    public static final int IDX_47_0;
    public static final int IDX_48_50;
    public static final int IDX_4_2;
    public static final int IDX_8_14;
    public static final int IDX_12_11;
    public static final int IDX_22_2;
    public static final int IDX_27_0;
    public static final int IDX_34_12;
    public static final int IDX_42_4;
    public static final int IDX_48_51;
    public static final int IDX_4_3;
    public static final int IDX_8_15;
    public static final int IDX_12_12;
    public static final int IDX_22_3;
    public static final int IDX_27_1;
    public static final int IDX_34_13;
    public static final int IDX_42_5;
    /**
     * ATTRS_48 is the largest array, with 63 entries. Its constants cover positions 0 through 52
     * and 55 through 62, so positions 53 and 54 have no names.
     */
    public static final int IDX_48_0;
    public static final int IDX_48_52;
    public static final int IDX_4_4;
    public static final int IDX_8_16;
    public static final int IDX_12_13;
    public static final int IDX_22_4;
    public static final int IDX_42_6;
    public static final int IDX_48_1;
    /**
     * The same id value recurs across arrays at different positions, so an IDX is meaningful only
     * against its own array. For example, 2130969417 sits at index 53 of ATTRS_48 but at index 0
     * of ATTRS_29. Using IDX_29_0 on ATTRS_48 would instead read that array's first entry,
     * 16842766.
     */
    public static final int IDX_48_55;
    /**
     * Declaring an ATTRS field final fixes only the array reference. Any code holding the array
     * can still write its int elements, and every IDX constant assumes each element stays at its
     * position. Arrays with equal contents are still distinct objects, so == between them is false
     * while Arrays.equals is true.
     */
    public static final int[] ATTRS_1;
    public static final int[] ATTRS_2;
    public static final int[] ATTRS_3;
    public static final int[] ATTRS_4;
    public static final int[] ATTRS_5;
    public static final int[] ATTRS_6;
    public static final int[] ATTRS_7;
    public static final int[] ATTRS_8;
    public static final int[] ATTRS_9;
    public static final int[] ATTRS_10;
    public static final int[] ATTRS_11;
    public static final int[] ATTRS_12;
    public static final int[] ATTRS_13;
    public static final int[] ATTRS_14;
    public static final int[] ATTRS_15;
    public static final int[] ATTRS_16;
    public static final int[] ATTRS_17;
    public static final int[] ATTRS_18;
    public static final int[] ATTRS_19;
    public static final int[] ATTRS_20;
    public static final int[] ATTRS_21;
    public static final int[] ATTRS_22;
    public static final int[] ATTRS_23;
    public static final int[] ATTRS_24;
    public static final int[] ATTRS_25;
    public static final int[] ATTRS_26;
    public static final int[] ATTRS_27;
    public static final int[] ATTRS_28;
    public static final int[] ATTRS_29;
    public static final int[] ATTRS_30;
    public static final int[] ATTRS_31;
    public static final int[] ATTRS_32;
    public static final int[] ATTRS_33;
    public static final int[] ATTRS_34;
    public static final int[] ATTRS_35;
    public static final int[] ATTRS_36;
    public static final int[] ATTRS_37;
    public static final int[] ATTRS_38;
    public static final int[] ATTRS_39;
    public static final int[] ATTRS_40;
    public static final int[] ATTRS_41;
    public static final int[] ATTRS_42;
    public static final int[] ATTRS_43;
    public static final int[] ATTRS_44;
    public static final int[] ATTRS_45;
    public static final int[] ATTRS_46;
    public static final int[] ATTRS_47;
    public static final int[] ATTRS_48;
    public static final int[] ATTRS_49;
    public static final int[] ATTRS_50;

    static {
        // The assignments run top to bottom in declaration order. None of them reads another
        // field, so their relative order does not change any value. Each IDX value equals the
        // trailing number of its name: IDX_4_5 = 5 selects ATTRS_4[5], the sixth entry, which is
        // 2130968957.
        IDX_4_5 = 5;
        IDX_8_17 = 17;
        IDX_12_14 = 14;
        IDX_22_5 = 5;
        IDX_28_0 = 0;
        IDX_35_0 = 0;
        IDX_42_7 = 7;
        IDX_48_2 = 2;
        IDX_48_56 = 56;
        IDX_4_6 = 6;
        IDX_8_18 = 18;
        IDX_12_15 = 15;
        IDX_22_6 = 6;
        IDX_28_1 = 1;
        IDX_48_3 = 3;
        IDX_48_57 = 57;
        IDX_4_7 = 7;
        IDX_8_19 = 19;
        IDX_12_16 = 16;
        IDX_22_7 = 7;
        IDX_36_0 = 0;
        IDX_43_0 = 0;
        IDX_48_4 = 4;
        IDX_48_58 = 58;
        IDX_4_8 = 8;
        IDX_8_20 = 20;
        IDX_22_8 = 8;
        IDX_29_0 = 0;
        IDX_36_1 = 1;
        IDX_48_5 = 5;
        IDX_48_59 = 59;
        IDX_4_9 = 9;
        IDX_8_21 = 21;
        IDX_13_0 = 0;
        IDX_22_9 = 9;
        IDX_29_1 = 1;
        IDX_44_0 = 0;
        IDX_48_6 = 6;
        IDX_48_60 = 60;
        IDX_4_10 = 10;
        IDX_8_22 = 22;
        IDX_13_1 = 1;
        IDX_22_10 = 10;
        IDX_37_0 = 0;
        IDX_44_1 = 1;
        IDX_48_7 = 7;
        IDX_48_61 = 61;
        IDX_8_23 = 23;
        IDX_22_11 = 11;
        IDX_30_0 = 0;
        IDX_44_2 = 2;
        IDX_48_8 = 8;
        IDX_48_62 = 62;
        IDX_5_0 = 0;
        IDX_8_24 = 24;
        IDX_14_0 = 0;
        IDX_22_12 = 12;
        IDX_30_1 = 1;
        IDX_38_0 = 0;
        IDX_48_9 = 9;
        IDX_5_1 = 1;
        IDX_8_25 = 25;
        IDX_14_2 = 2;
        IDX_22_13 = 13;
        IDX_30_2 = 2;
        IDX_45_0 = 0;
        IDX_48_10 = 10;
        IDX_49_0 = 0;
        IDX_5_2 = 2;
        IDX_8_26 = 26;
        IDX_14_3 = 3;
        IDX_22_14 = 14;
        IDX_39_0 = 0;
        IDX_45_1 = 1;
        IDX_48_11 = 11;
        IDX_49_1 = 1;
        IDX_5_3 = 3;
        IDX_8_27 = 27;
        IDX_14_4 = 4;
        IDX_22_15 = 15;
        IDX_31_0 = 0;
        IDX_39_1 = 1;
        IDX_45_2 = 2;
        IDX_48_12 = 12;
        IDX_49_2 = 2;
        IDX_5_4 = 4;
        IDX_8_28 = 28;
        IDX_14_5 = 5;
        IDX_22_16 = 16;
        IDX_31_1 = 1;
        IDX_39_2 = 2;
        IDX_45_3 = 3;
        IDX_48_13 = 13;
        IDX_5_5 = 5;
        IDX_8_29 = 29;
        IDX_22_19 = 19;
        IDX_31_2 = 2;
        IDX_39_3 = 3;
        IDX_45_4 = 4;
        IDX_48_14 = 14;
        IDX_50_0 = 0;
        IDX_5_6 = 6;
        IDX_8_30 = 30;
        IDX_15_0 = 0;
        IDX_22_20 = 20;
        IDX_39_4 = 4;
        IDX_45_5 = 5;
        IDX_48_15 = 15;
        IDX_50_1 = 1;
        IDX_5_7 = 7;
        IDX_8_31 = 31;
        IDX_15_1 = 1;
        IDX_32_0 = 0;
        IDX_39_5 = 5;
        IDX_45_6 = 6;
        IDX_48_16 = 16;
        IDX_50_2 = 2;
        IDX_5_8 = 8;
        IDX_8_32 = 32;
        IDX_23_0 = 0;
        IDX_39_6 = 6;
        IDX_45_7 = 7;
        IDX_48_17 = 17;
        IDX_50_3 = 3;
        IDX_5_9 = 9;
        IDX_8_33 = 33;
        IDX_16_0 = 0;
        IDX_23_1 = 1;
        IDX_33_0 = 0;
        IDX_39_7 = 7;
        IDX_45_8 = 8;
        IDX_48_18 = 18;
        IDX_50_4 = 4;
        IDX_5_10 = 10;
        IDX_8_34 = 34;
        IDX_16_1 = 1;
        IDX_23_2 = 2;
        IDX_33_1 = 1;
        IDX_39_8 = 8;
        IDX_45_9 = 9;
        IDX_48_19 = 19;
        IDX_50_5 = 5;
        IDX_5_11 = 11;
        IDX_8_35 = 35;
        IDX_16_2 = 2;
        IDX_33_2 = 2;
        IDX_39_9 = 9;
        IDX_45_10 = 10;
        IDX_48_20 = 20;
        IDX_50_6 = 6;
        IDX_8_36 = 36;
        IDX_16_3 = 3;
        IDX_24_1 = 1;
        IDX_33_3 = 3;
        IDX_45_11 = 11;
        IDX_48_21 = 21;
        IDX_6_0 = 0;
        IDX_8_37 = 37;
        IDX_16_4 = 4;
        IDX_24_2 = 2;
        IDX_33_4 = 4;
        IDX_40_2 = 2;
        IDX_45_12 = 12;
        IDX_48_22 = 22;
        IDX_6_1 = 1;
        IDX_8_39 = 39;
        IDX_16_5 = 5;
        IDX_24_3 = 3;
        IDX_33_5 = 5;
        IDX_40_3 = 3;
        IDX_45_13 = 13;
        IDX_48_23 = 23;
        IDX_6_2 = 2;
        IDX_8_40 = 40;
        IDX_16_6 = 6;
        IDX_24_4 = 4;
        IDX_33_6 = 6;
        IDX_45_14 = 14;
        IDX_48_24 = 24;
        IDX_6_3 = 3;
        IDX_8_41 = 41;
        IDX_16_7 = 7;
        IDX_24_5 = 5;
        IDX_33_7 = 7;
        IDX_41_0 = 0;
        IDX_45_15 = 15;
        IDX_48_25 = 25;
        IDX_6_4 = 4;
        IDX_16_8 = 8;
        IDX_24_6 = 6;
        IDX_33_8 = 8;
        IDX_41_2 = 2;
        IDX_45_16 = 16;
        IDX_48_26 = 26;
        IDX_6_5 = 5;
        IDX_9_0 = 0;
        IDX_16_9 = 9;
        IDX_24_7 = 7;
        IDX_33_9 = 9;
        IDX_41_3 = 3;
        IDX_45_17 = 17;
        IDX_48_27 = 27;
        IDX_6_6 = 6;
        IDX_9_1 = 1;
        IDX_16_10 = 10;
        IDX_24_8 = 8;
        IDX_33_10 = 10;
        IDX_41_4 = 4;
        IDX_45_18 = 18;
        IDX_48_28 = 28;
        IDX_1_0 = 0;
        IDX_6_7 = 7;
        IDX_9_2 = 2;
        IDX_16_11 = 11;
        IDX_33_11 = 11;
        IDX_41_5 = 5;
        IDX_45_19 = 19;
        IDX_48_29 = 29;
        IDX_1_1 = 1;
        IDX_6_8 = 8;
        IDX_9_3 = 3;
        IDX_16_12 = 12;
        IDX_25_0 = 0;
        IDX_33_12 = 12;
        IDX_41_6 = 6;
        IDX_45_20 = 20;
        IDX_48_30 = 30;
        IDX_1_2 = 2;
        IDX_6_9 = 9;
        IDX_9_4 = 4;
        IDX_16_15 = 15;
        IDX_25_1 = 1;
        IDX_33_13 = 13;
        IDX_41_7 = 7;
        IDX_45_21 = 21;
        IDX_48_31 = 31;
        IDX_1_3 = 3;
        IDX_6_10 = 10;
        IDX_9_5 = 5;
        IDX_16_16 = 16;
        IDX_25_2 = 2;
        IDX_33_14 = 14;
        IDX_41_8 = 8;
        IDX_45_22 = 22;
        IDX_48_32 = 32;
        IDX_1_4 = 4;
        IDX_6_11 = 11;
        IDX_9_6 = 6;
        IDX_25_3 = 3;
        IDX_33_15 = 15;
        IDX_41_9 = 9;
        IDX_45_23 = 23;
        IDX_48_33 = 33;
        IDX_1_5 = 5;
        IDX_17_0 = 0;
        IDX_25_4 = 4;
        IDX_33_16 = 16;
        IDX_41_10 = 10;
        IDX_45_24 = 24;
        IDX_48_34 = 34;
        IDX_1_6 = 6;
        IDX_7_3 = 3;
        IDX_10_0 = 0;
        IDX_25_5 = 5;
        IDX_33_17 = 17;
        IDX_41_11 = 11;
        IDX_48_35 = 35;
        IDX_1_7 = 7;
        IDX_18_0 = 0;
        IDX_25_6 = 6;
        IDX_33_18 = 18;
        IDX_41_12 = 12;
        IDX_46_0 = 0;
        IDX_48_36 = 36;
        // Position 0 is the first entry, and a constant exists for it only where the array's first
        // entry is named. ATTRS_24, ATTRS_34 and ATTRS_40 start their constants at 1, 1 and 2, so
        // IDX_8_0 = 0 reads 16842804, the smallest value in ATTRS_8.
        IDX_8_0 = 0;
        IDX_11_0 = 0;
        IDX_18_1 = 1;
        IDX_25_7 = 7;
        IDX_33_19 = 19;
        IDX_41_13 = 13;
        IDX_46_1 = 1;
        IDX_48_37 = 37;
        IDX_2_0 = 0;
        IDX_8_1 = 1;
        IDX_11_1 = 1;
        IDX_25_8 = 8;
        IDX_33_20 = 20;
        IDX_41_14 = 14;
        IDX_46_2 = 2;
        IDX_48_38 = 38;
        IDX_2_1 = 1;
        IDX_8_2 = 2;
        IDX_19_0 = 0;
        IDX_25_9 = 9;
        IDX_41_15 = 15;
        IDX_46_3 = 3;
        IDX_48_39 = 39;
        IDX_8_3 = 3;
        IDX_12_0 = 0;
        IDX_19_1 = 1;
        IDX_34_1 = 1;
        IDX_41_16 = 16;
        IDX_46_4 = 4;
        IDX_48_40 = 40;
        IDX_3_0 = 0;
        IDX_8_4 = 4;
        IDX_12_1 = 1;
        IDX_19_2 = 2;
        IDX_26_0 = 0;
        IDX_34_2 = 2;
        IDX_41_17 = 17;
        IDX_46_5 = 5;
        IDX_48_41 = 41;
        IDX_3_1 = 1;
        IDX_8_5 = 5;
        IDX_12_2 = 2;
        IDX_26_1 = 1;
        IDX_34_3 = 3;
        IDX_41_18 = 18;
        IDX_46_6 = 6;
        IDX_48_42 = 42;
        IDX_3_2 = 2;
        IDX_8_6 = 6;
        IDX_12_3 = 3;
        IDX_20_0 = 0;
        IDX_26_2 = 2;
        IDX_34_4 = 4;
        IDX_41_19 = 19;
        IDX_46_7 = 7;
        IDX_48_43 = 43;
        IDX_3_3 = 3;
        IDX_8_7 = 7;
        IDX_12_4 = 4;
        IDX_20_1 = 1;
        IDX_26_3 = 3;
        IDX_34_5 = 5;
        IDX_41_20 = 20;
        IDX_46_8 = 8;
        IDX_48_44 = 44;
        IDX_3_4 = 4;
        IDX_8_8 = 8;
        IDX_12_5 = 5;
        IDX_20_2 = 2;
        IDX_26_4 = 4;
        IDX_34_6 = 6;
        IDX_41_21 = 21;
        IDX_46_9 = 9;
        IDX_48_45 = 45;
        IDX_3_5 = 5;
        IDX_8_9 = 9;
        IDX_12_6 = 6;
        IDX_26_5 = 5;
        IDX_34_7 = 7;
        IDX_46_10 = 10;
        IDX_48_46 = 46;
        IDX_3_6 = 6;
        IDX_8_10 = 10;
        IDX_12_7 = 7;
        IDX_21_0 = 0;
        IDX_26_6 = 6;
        IDX_34_8 = 8;
        IDX_42_0 = 0;
        IDX_46_12 = 12;
        IDX_48_47 = 47;
        IDX_8_11 = 11;
        IDX_12_8 = 8;
        IDX_26_10 = 10;
        IDX_34_9 = 9;
        IDX_42_1 = 1;
        IDX_46_14 = 14;
        IDX_48_48 = 48;
        IDX_4_0 = 0;
        IDX_8_12 = 12;
        IDX_12_9 = 9;
        IDX_22_0 = 0;
        IDX_26_11 = 11;
        IDX_34_10 = 10;
        IDX_42_2 = 2;
        IDX_48_49 = 49;
        IDX_4_1 = 1;
        IDX_8_13 = 13;
        IDX_12_10 = 10;
        IDX_22_1 = 1;
        IDX_34_11 = 11;
        IDX_42_3 = 3;
        IDX_47_0 = 0;
        IDX_48_50 = 50;
        IDX_4_2 = 2;
        IDX_8_14 = 14;
        IDX_12_11 = 11;
        IDX_22_2 = 2;
        IDX_27_0 = 0;
        IDX_34_12 = 12;
        IDX_42_4 = 4;
        IDX_48_51 = 51;
        IDX_4_3 = 3;
        IDX_8_15 = 15;
        IDX_12_12 = 12;
        IDX_22_3 = 3;
        IDX_27_1 = 1;
        IDX_34_13 = 13;
        IDX_42_5 = 5;
        IDX_48_0 = 0;
        IDX_48_52 = 52;
        IDX_4_4 = 4;
        IDX_8_16 = 16;
        IDX_12_13 = 13;
        IDX_22_4 = 4;
        IDX_42_6 = 6;
        IDX_48_1 = 1;
        IDX_48_55 = 55;
        // ATTRS_1 has eight entries, and IDX_1_0 through IDX_1_7 name every one. Each array is
        // kept ascending, so a new value goes where its size puts it, and every constant at or
        // after that spot must rise by one. For example, inserting a value between 2130968942
        // (index 4) and 2130969180 (index 5) moves 2130969180 to index 6. IDX_1_5 would then read
        // the new value until it is raised to 6.
        ATTRS_1 = new int[]{16842964, 16843919, 16844096, 2130968922, 2130968942, 2130969180, 2130969181, 2130969474};
        // ATTRS_2 has two entries, both named by IDX_2_0 and IDX_2_1.
        ATTRS_2 = new int[]{2130969176, 2130969177};
        // ATTRS_3 has seven entries, all named by IDX_3_0 through IDX_3_6. IDX_3_6 = 6 reads the
        // last value, 2130969632.
        ATTRS_3 = new int[]{2130968654, 2130968664, 2130968666, 2130969043, 2130969236, 2130969311, 2130969632};
        // ATTRS_4 has eleven entries, all named. Its last three values equal the whole of ATTRS_20
        // in the same order, but the two arrays are separate. IDX_20_0 = 0 reads 2130969325 from
        // ATTRS_20, while the same value is at position 8 of ATTRS_4.
        ATTRS_4 = new int[]{2130968662, 2130968922, 2130968953, 2130968954, 2130968956, 2130968957, 2130968958, 2130969033,
                2130969325, 2130969327, 2130969328};
        // ATTRS_5 has twelve entries, and IDX_5_0 through IDX_5_11 name each. IDX_5_7 = 7 reads
        // 2130969093.
        ATTRS_5 = new int[]{2130968662, 2130968922, 2130969072, 2130969075, 2130969077, 2130969078, 2130969081, 2130969093,
                2130969094, 2130969095, 2130969102, 2130969262};
        // ATTRS_6 has thirteen entries, but its constants stop at IDX_6_11. The last entry,
        // 2130969420 at position 12, has no name. IDX_6_0 reads the one small value, 16843840.
        ATTRS_6 = new int[]{16843840, 2130968662, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968679,
                2130968680, 2130968681, 2130969019, 2130969417, 2130969420};
        // ATTRS_7[IDX_7_3] is ATTRS_7[3]. The two smaller values fill positions 0 and 1, so this
        // reads 2130968729.
        ATTRS_7 = new int[]{16843071, 16843072, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734,
                2130968834, 2130968835, 2130968836, 2130968837, 2130968838};
        // ATTRS_8 has 42 entries, and the seven smaller values fill positions 0 to 6. Counting on
        // from 2130968740 at position 7 gives 2130968754 at position 17, the entry IDX_8_17
        // selects. IDX_8_41 = 41 reads the last value, 2130969567.
        ATTRS_8 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968740, 2130968741,
                2130968744, 2130968745, 2130968747, 2130968748, 2130968749, 2130968751, 2130968752, 2130968753,
                2130968754, 2130968755, 2130968756, 2130968757, 2130968762, 2130968763, 2130968764, 2130968766,
                2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968933,
                2130969031, 2130969046, 2130969050, 2130969390, 2130969417, 2130969420, 2130969432, 2130969562,
                2130969567};
        // ATTRS_9 has seven entries, all named by IDX_9_0 through IDX_9_6.
        ATTRS_9 = new int[]{2130968739, 2130968758, 2130968759, 2130968760, 2130969405, 2130969444, 2130969445};
        // ATTRS_10 holds a single value, so IDX_10_0 = 0 is its only valid position. The same
        // single-entry rule holds for ATTRS_17, ATTRS_21, ATTRS_32, ATTRS_35, ATTRS_37, ATTRS_38,
        // ATTRS_43 and ATTRS_47.
        ATTRS_10 = new int[]{2130969630};
        ATTRS_11 = new int[]{2130969230, 2130969406};
        // ATTRS_12 has seventeen entries, and IDX_12_0 through IDX_12_16 name every one. IDX_12_10
        // = 10 reads 2130969240.
        ATTRS_12 = new int[]{2130968791, 2130968792, 2130968839, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948,
                2130968949, 2130968950, 2130969240, 2130969395, 2130969397, 2130969475, 2130969590, 2130969591,
                2130969601};
        ATTRS_13 = new int[]{2130969112, 2130969113};
        // ATTRS_14 has six entries, but position 1 (2130968922) has no constant. Its constants are
        // IDX_14_0 and IDX_14_2 through IDX_14_5.
        ATTRS_14 = new int[]{2130968790, 2130968922, 2130968951, 2130969031, 2130969432, 2130969436};
        ATTRS_15 = new int[]{2130968671, 2130968672};
        // ATTRS_16 has seventeen entries. Positions 13 and 14 have no constants, so IDX_16_15 = 15
        // skips them and reads 2130969432. IDX_16_16 reads the last value, 2130969628.
        ATTRS_16 = new int[]{16842766, 2130968662, 2130968663, 2130968682, 2130968922, 2130968933, 2130968959, 2130968961,
                2130969031, 2130969044, 2130969238, 2130969361, 2130969390, 2130969417, 2130969420, 2130969432,
                2130969628};
        // The single value of ATTRS_17 is also position 0 of ATTRS_15, but each array has its own
        // IDX constant set to 0.
        ATTRS_17 = new int[]{2130968671};
        ATTRS_18 = new int[]{2130969089, 2130969186};
        ATTRS_19 = new int[]{16843017, 16843264, 2130969016};
        ATTRS_20 = new int[]{2130969325, 2130969327, 2130969328};
        ATTRS_21 = new int[]{16843296};
        // ATTRS_22 has 21 entries. Its constants cover 0 through 16, then jump to 19 and 20, so
        // IDX_22_19 = 19 reads 2130969479. Positions 17 and 18 are unnamed.
        ATTRS_22 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968848,
                2130968922, 2130969045, 2130969047, 2130969048, 2130969049, 2130969051, 2130969052, 2130969390,
                2130969417, 2130969420, 2130969479, 2130969480};
        ATTRS_23 = new int[]{2130968738, 2130969405, 2130969445};
        // ATTRS_24 has nine entries, and position 0 (16843277) has no constant. IDX_24_1 = 1 is
        // the first named position and reads 2130968873.
        ATTRS_24 = new int[]{16843277, 2130968873, 2130968874, 2130968875, 2130968876, 2130969372, 2130969654, 2130969656,
                2130969657};
        ATTRS_25 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969073, 2130969082, 2130969083, 2130969090,
                2130969091, 2130969095};
        // ATTRS_26 has twelve entries, named at 0 through 6 and at 10 and 11. IDX_26_10 = 10
        // therefore reads 2130969479, with positions 7 to 9 left unnamed.
        ATTRS_26 = new int[]{16843237, 2130968731, 2130968740, 2130968742, 2130968743, 2130968744, 2130969390, 2130969417,
                2130969420, 2130969470, 2130969479, 2130969480};
        // ATTRS_27 and ATTRS_28 hold the same two values in the same order but are distinct
        // arrays. Each is indexed through its own constants, IDX_27_x and IDX_28_x, which happen
        // to have equal values.
        ATTRS_27 = new int[]{2130968725, 2130969629};
        ATTRS_28 = new int[]{2130968725, 2130969629};
        // ATTRS_29 is a two-entry array whose values also appear inside several larger arrays at
        // other positions. Only IDX_29_0 and IDX_29_1 are valid against it.
        ATTRS_29 = new int[]{2130969417, 2130969420};
        ATTRS_30 = new int[]{16843958, 16844159, 2130969185};
        ATTRS_31 = new int[]{16842804, 16844159, 2130969185};
        ATTRS_32 = new int[]{2130969287};
        // ATTRS_33 has 23 entries, but its constants end at IDX_33_20. The final two positions, 21
        // and 22, have no names.
        ATTRS_33 = new int[]{16842964, 16842973, 16843039, 2130968922, 2130969025, 2130969072, 2130969074, 2130969076,
                2130969077, 2130969078, 2130969079, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
                2130969087, 2130969088, 2130969092, 2130969095, 2130969262, 2130969417, 2130969420};
        // ATTRS_34 has fourteen entries, and position 0 (16843065) has no constant. IDX_34_1
        // through IDX_34_13 name the rest.
        ATTRS_34 = new int[]{16843065, 2130968776, 2130968777, 2130969022, 2130969061, 2130969062, 2130969063, 2130969064,
                2130969065, 2130969069, 2130969187, 2130969264, 2130969427, 2130969613};
        ATTRS_35 = new int[]{2130969230};
        ATTRS_36 = new int[]{2130969265, 2130969631};
        ATTRS_37 = new int[]{2130969068};
        ATTRS_38 = new int[]{2130968678};
        // ATTRS_39 has ten entries, all named by IDX_39_0 through IDX_39_9.
        ATTRS_39 = new int[]{2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968849, 2130968850, 2130968851,
                2130968852, 2130968853};
        // ATTRS_40 has four entries, and only positions 2 and 3 are named. IDX_40_2 reads
        // 2130969479.
        ATTRS_40 = new int[]{2130969417, 2130969420, 2130969479, 2130969480};
        // ATTRS_41 has 22 entries. Every position except 1 has a constant, so IDX_41_0 reads
        // 16842766 and the next named position, IDX_41_2, reads 16843078.
        ATTRS_41 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969023, 2130969024, 2130969100, 2130969101,
                2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969581, 2130969582, 2130969583,
                2130969587, 2130969613, 2130969614, 2130969615, 2130969616};
        // ATTRS_42 has eight entries, all named by IDX_42_0 through IDX_42_7.
        ATTRS_42 = new int[]{16843039, 2130968611, 2130968636, 2130968659, 2130968662, 2130968663, 2130968922, 2130969234};
        ATTRS_43 = new int[]{2130969629};
        ATTRS_44 = new int[]{16842754, 16842994, 16843087};
        // ATTRS_45 has 25 entries, all named. Its values rise by one from 2130969498 to
        // 2130969519, then jump to 2130969522, so the value at a position cannot be computed from
        // the first value past position 21.
        ATTRS_45 = new int[]{2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505,
                2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513,
                2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969522, 2130969523,
                2130969524};
        // ATTRS_46 has sixteen entries, the first twelve being the smaller values. Positions 11,
        // 13 and 15 have no constants. IDX_46_12 reads 2130969005 and IDX_46_14 reads 2130969537.
        ATTRS_46 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969005, 2130969013, 2130969537, 2130969565};
        ATTRS_47 = new int[]{2130969563};
        // ATTRS_48 spans nine source lines, so positions are easiest to find by counting lines of
        // eight or nine values. IDX_48_56 = 56 reads 2130969463, the value right after 2130969462
        // at position 55. IDX_48_62 reads the last value, 2130969489.
        ATTRS_48 = new int[]{16842766, 16842906, 16843088, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695,
                2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968854, 2130968855,
                2130968856, 2130968857, 2130968858, 2130968859, 2130968925, 2130968926, 2130968927, 2130968928,
                2130968929, 2130968930, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939,
                2130968940, 2130968943, 2130969027, 2130969028, 2130969029, 2130969030, 2130969034, 2130969035,
                2130969036, 2130969037, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969347,
                2130969348, 2130969349, 2130969356, 2130969357, 2130969358, 2130969417, 2130969420, 2130969462,
                2130969463, 2130969464, 2130969465, 2130969466, 2130969487, 2130969488, 2130969489};
        // ATTRS_49 has three entries, all named by IDX_49_0 through IDX_49_2.
        ATTRS_49 = new int[]{16842804, 2130968931, 2130968932};
        // ATTRS_50 has seven entries, all named, and this is the last assignment. Once it runs,
        // class initialization is done and every field holds its final value.
        ATTRS_50 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662};
    }
}

/*
 * Holds two kinds of public static final data: int arrays named ATTRS_1 through ATTRS_143, and int
 * constants named ATTRS_<n>_INDEX_<k> that give a position inside the array ATTRS_<n>. Every index
 * constant here equals the k at the end of its own name, so a lookup such as
 * ATTRS_20[ATTRS_20_INDEX_7] is ATTRS_20[7], which reads 2130903131. The class is abstract and
 * declares no methods or instance fields, so all of its state is these statics, read by name. The
 * index constants all come before the arrays and are interleaved across arrays, and many array
 * positions have no constant at all.
 */
package app.resources;

/**
 * Styled attribute id arrays, together with the position of single attributes
 * inside the array they belong to.
 */
public abstract class ResourceIds {
	/**
	 * Each index constant is a compile-time constant, so the compiler copies its value into every
	 * class that reads it. Changing a value here takes effect elsewhere only after those classes
	 * are recompiled. The value must stay equal to the position it names. Inserting an entry into
	 * ATTRS_24 anywhere before position 15 moves the old ATTRS_24[15], 2130903779, to position 16.
	 * This constant, and every higher ATTRS_24 index, would then read the wrong neighbour unless
	 * raised by one.
	 */
	public static final int ATTRS_24_INDEX_15 = 15;
	/**
	 * ATTRS_30 holds 42 entries, so its valid positions run from 0 to 41. Constants exist for 0,
	 * 1, 3 through 37 and 39 through 41, leaving positions 2 and 38 without a name. Position 37
	 * holds 2130904032 and the unnamed 38 holds 2130904040. The same pair sits at positions 21 and
	 * 22 of ATTRS_24, so a value's position differs from array to array, and an index constant is
	 * valid only for the array in its own name.
	 */
	public static final int ATTRS_30_INDEX_37 = 37;
	/**
	 * ATTRS_77 holds 11 entries, at positions 0 to 10. Constants are declared for 1 to 5 and 7 to
	 * 10, with none for 0 or 6. This one reads ATTRS_77[1], which is 2130903123.
	 */
	public static final int ATTRS_77_INDEX_1 = 1;
	/**
	 * ATTRS_86 and ATTRS_87 differ only at position 0, holding 16843958 and 16842804. Both hold
	 * 16844159 at position 1 and 2130903755 at position 2. So ATTRS_86_INDEX_1 and
	 * ATTRS_87_INDEX_1 are both 1 and read equal values, yet each remains tied to its own array
	 * and must be updated with it.
	 */
	public static final int ATTRS_86_INDEX_0 = 0;
	/**
	 * ATTRS_116 holds 10 entries, and constants are declared for all ten positions, 0 to 9. This
	 * one reads 2130903386, and ATTRS_116_INDEX_9 reads the last entry, 2130903388.
	 */
	public static final int ATTRS_116_INDEX_8 = 8;
	/**
	 * ATTRS_130 holds 27 entries, and its constants cover every position from 0 to 26 without a
	 * gap. The highest, ATTRS_130_INDEX_26, reads the last entry, 2130904151. A position of 27
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int ATTRS_130_INDEX_18 = 18;
	/**
	 * ATTRS_133 holds 76 entries. Constants cover positions 0 to 61 and 64 to 73, so positions 62,
	 * 63, 74 and 75 have no name. The highest constant, ATTRS_133_INDEX_73, reads 2130904115, and
	 * this one reads 2130903466.
	 */
	public static final int ATTRS_133_INDEX_26 = 26;
	/**
	 * ATTRS_24 holds 24 entries. Its constants cover positions 0 to 21 and 23 but not 22, which
	 * holds 2130904040. This one reads ATTRS_24[16], which is 2130903780.
	 */
	public static final int ATTRS_24_INDEX_16 = 16;
	public static final int ATTRS_30_INDEX_39 = 39;
	public static final int ATTRS_77_INDEX_2 = 2;
	public static final int ATTRS_86_INDEX_1 = 1;
	public static final int ATTRS_116_INDEX_9 = 9;
	public static final int ATTRS_130_INDEX_19 = 19;
	public static final int ATTRS_133_INDEX_27 = 27;
	public static final int ATTRS_24_INDEX_17 = 17;
	public static final int ATTRS_30_INDEX_40 = 40;
	public static final int ATTRS_77_INDEX_3 = 3;
	public static final int ATTRS_86_INDEX_2 = 2;
	public static final int ATTRS_130_INDEX_20 = 20;
	public static final int ATTRS_133_INDEX_28 = 28;
	public static final int ATTRS_24_INDEX_18 = 18;
	public static final int ATTRS_30_INDEX_41 = 41;
	public static final int ATTRS_77_INDEX_4 = 4;
	public static final int ATTRS_130_INDEX_21 = 21;
	public static final int ATTRS_133_INDEX_29 = 29;
	public static final int ATTRS_24_INDEX_19 = 19;
	public static final int ATTRS_77_INDEX_5 = 5;
	public static final int ATTRS_87_INDEX_0 = 0;
	/**
	 * ATTRS_118 holds 8 entries, but only positions 2 to 6 have constants. This one reads
	 * 16843840; positions 0, 1 and 7 are reachable only by literal index.
	 */
	public static final int ATTRS_118_INDEX_2 = 2;
	public static final int ATTRS_130_INDEX_22 = 22;
	public static final int ATTRS_133_INDEX_30 = 30;
	public static final int ATTRS_24_INDEX_20 = 20;
	public static final int ATTRS_77_INDEX_7 = 7;
	public static final int ATTRS_87_INDEX_1 = 1;
	public static final int ATTRS_118_INDEX_3 = 3;
	public static final int ATTRS_130_INDEX_23 = 23;
	public static final int ATTRS_133_INDEX_31 = 31;
	/**
	 * ATTRS_20 holds 27 entries, and a constant is declared for every position from 0 to 26. The
	 * first entry, read through this constant, is 2130903103.
	 */
	public static final int ATTRS_20_INDEX_0 = 0;
	public static final int ATTRS_24_INDEX_21 = 21;
	public static final int ATTRS_77_INDEX_8 = 8;
	public static final int ATTRS_87_INDEX_2 = 2;
	public static final int ATTRS_118_INDEX_4 = 4;
	public static final int ATTRS_130_INDEX_24 = 24;
	public static final int ATTRS_133_INDEX_32 = 32;
	public static final int ATTRS_20_INDEX_1 = 1;
	public static final int ATTRS_24_INDEX_23 = 23;
	/**
	 * ATTRS_33 has two entries, both named: position 0 holds 2130903264 and position 1 holds
	 * 2130903267.
	 */
	public static final int ATTRS_33_INDEX_0 = 0;
	public static final int ATTRS_77_INDEX_9 = 9;
	public static final int ATTRS_118_INDEX_5 = 5;
	public static final int ATTRS_130_INDEX_25 = 25;
	public static final int ATTRS_133_INDEX_33 = 33;
	public static final int ATTRS_20_INDEX_2 = 2;
	public static final int ATTRS_33_INDEX_1 = 1;
	public static final int ATTRS_77_INDEX_10 = 10;
	public static final int ATTRS_118_INDEX_6 = 6;
	public static final int ATTRS_130_INDEX_26 = 26;
	public static final int ATTRS_133_INDEX_34 = 34;
	public static final int ATTRS_20_INDEX_3 = 3;
	public static final int ATTRS_89_INDEX_0 = 0;
	public static final int ATTRS_133_INDEX_35 = 35;
	public static final int ATTRS_20_INDEX_4 = 4;
	public static final int ATTRS_34_INDEX_0 = 0;
	public static final int ATTRS_78_INDEX_0 = 0;
	public static final int ATTRS_89_INDEX_1 = 1;
	/**
	 * ATTRS_131 holds 16 entries. Constants are declared for 0 to 10, 12 and 14. Positions 11, 13
	 * and 15, holding 16844165, 2130903563 and 2130904211, have none. This one reads 16842901.
	 */
	public static final int ATTRS_131_INDEX_0 = 0;
	public static final int ATTRS_133_INDEX_36 = 36;
	public static final int ATTRS_20_INDEX_5 = 5;
	/**
	 * This is the only index constant for ATTRS_27, a 13-entry array. It reads ATTRS_27[3], which
	 * is 2130903199.
	 */
	public static final int ATTRS_27_INDEX_3 = 3;
	public static final int ATTRS_34_INDEX_1 = 1;
	public static final int ATTRS_72_INDEX_0 = 0;
	public static final int ATTRS_78_INDEX_1 = 1;
	public static final int ATTRS_89_INDEX_2 = 2;
	public static final int ATTRS_131_INDEX_1 = 1;
	public static final int ATTRS_133_INDEX_37 = 37;
	public static final int ATTRS_20_INDEX_6 = 6;
	public static final int ATTRS_34_INDEX_2 = 2;
	public static final int ATTRS_72_INDEX_1 = 1;
	public static final int ATTRS_78_INDEX_2 = 2;
	public static final int ATTRS_89_INDEX_3 = 3;
	public static final int ATTRS_121_INDEX_0 = 0;
	public static final int ATTRS_131_INDEX_2 = 2;
	public static final int ATTRS_133_INDEX_38 = 38;
	public static final int ATTRS_20_INDEX_7 = 7;
	/**
	 * This is the only index constant for ATTRS_28, an 11-entry array, and it reads the first
	 * entry, 2130903206.
	 */
	public static final int ATTRS_28_INDEX_0 = 0;
	public static final int ATTRS_72_INDEX_2 = 2;
	public static final int ATTRS_78_INDEX_3 = 3;
	public static final int ATTRS_89_INDEX_4 = 4;
	public static final int ATTRS_121_INDEX_1 = 1;
	public static final int ATTRS_131_INDEX_3 = 3;
	public static final int ATTRS_133_INDEX_39 = 39;
	public static final int ATTRS_20_INDEX_8 = 8;
	public static final int ATTRS_72_INDEX_3 = 3;
	public static final int ATTRS_78_INDEX_4 = 4;
	public static final int ATTRS_121_INDEX_2 = 2;
	public static final int ATTRS_131_INDEX_4 = 4;
	public static final int ATTRS_133_INDEX_40 = 40;
	public static final int ATTRS_20_INDEX_9 = 9;
	public static final int ATTRS_72_INDEX_4 = 4;
	public static final int ATTRS_78_INDEX_5 = 5;
	public static final int ATTRS_121_INDEX_3 = 3;
	public static final int ATTRS_131_INDEX_5 = 5;
	public static final int ATTRS_133_INDEX_41 = 41;
	public static final int ATTRS_20_INDEX_10 = 10;
	public static final int ATTRS_30_INDEX_0 = 0;
	public static final int ATTRS_78_INDEX_6 = 6;
	public static final int ATTRS_121_INDEX_4 = 4;
	public static final int ATTRS_131_INDEX_6 = 6;
	public static final int ATTRS_133_INDEX_42 = 42;
	public static final int ATTRS_20_INDEX_11 = 11;
	public static final int ATTRS_30_INDEX_1 = 1;
	public static final int ATTRS_78_INDEX_7 = 7;
	public static final int ATTRS_121_INDEX_5 = 5;
	public static final int ATTRS_131_INDEX_7 = 7;
	public static final int ATTRS_133_INDEX_43 = 43;
	public static final int ATTRS_20_INDEX_12 = 12;
	public static final int ATTRS_30_INDEX_3 = 3;
	public static final int ATTRS_74_INDEX_0 = 0;
	public static final int ATTRS_78_INDEX_8 = 8;
	public static final int ATTRS_121_INDEX_6 = 6;
	public static final int ATTRS_131_INDEX_8 = 8;
	public static final int ATTRS_133_INDEX_44 = 44;
	public static final int ATTRS_20_INDEX_13 = 13;
	public static final int ATTRS_30_INDEX_4 = 4;
	public static final int ATTRS_74_INDEX_1 = 1;
	public static final int ATTRS_78_INDEX_9 = 9;
	public static final int ATTRS_121_INDEX_7 = 7;
	public static final int ATTRS_131_INDEX_9 = 9;
	public static final int ATTRS_133_INDEX_45 = 45;
	public static final int ATTRS_20_INDEX_14 = 14;
	public static final int ATTRS_30_INDEX_5 = 5;
	public static final int ATTRS_74_INDEX_2 = 2;
	public static final int ATTRS_121_INDEX_8 = 8;
	public static final int ATTRS_131_INDEX_10 = 10;
	public static final int ATTRS_133_INDEX_46 = 46;
	public static final int ATTRS_20_INDEX_15 = 15;
	public static final int ATTRS_30_INDEX_6 = 6;
	public static final int ATTRS_74_INDEX_3 = 3;
	public static final int ATTRS_79_INDEX_0 = 0;
	public static final int ATTRS_121_INDEX_9 = 9;
	public static final int ATTRS_131_INDEX_12 = 12;
	public static final int ATTRS_133_INDEX_47 = 47;
	public static final int ATTRS_20_INDEX_16 = 16;
	public static final int ATTRS_30_INDEX_7 = 7;
	public static final int ATTRS_74_INDEX_4 = 4;
	public static final int ATTRS_79_INDEX_1 = 1;
	public static final int ATTRS_131_INDEX_14 = 14;
	public static final int ATTRS_133_INDEX_48 = 48;
	public static final int ATTRS_20_INDEX_17 = 17;
	public static final int ATTRS_30_INDEX_8 = 8;
	public static final int ATTRS_74_INDEX_5 = 5;
	public static final int ATTRS_79_INDEX_2 = 2;
	public static final int ATTRS_133_INDEX_49 = 49;
	public static final int ATTRS_20_INDEX_18 = 18;
	public static final int ATTRS_30_INDEX_9 = 9;
	public static final int ATTRS_74_INDEX_6 = 6;
	public static final int ATTRS_79_INDEX_3 = 3;
	public static final int ATTRS_132_INDEX_0 = 0;
	public static final int ATTRS_133_INDEX_50 = 50;
	public static final int ATTRS_20_INDEX_19 = 19;
	public static final int ATTRS_30_INDEX_10 = 10;
	public static final int ATTRS_79_INDEX_4 = 4;
	public static final int ATTRS_133_INDEX_51 = 51;
	public static final int ATTRS_20_INDEX_20 = 20;
	public static final int ATTRS_30_INDEX_11 = 11;
	/**
	 * ATTRS_75 holds 22 entries. Constants cover positions 0 to 16 and 19 to 21, leaving 17 and
	 * 18, which hold 2130904032 and 2130904040, without a name. This one reads 16842964.
	 */
	public static final int ATTRS_75_INDEX_0 = 0;
	public static final int ATTRS_79_INDEX_5 = 5;
	public static final int ATTRS_133_INDEX_0 = 0;
	public static final int ATTRS_133_INDEX_52 = 52;
	public static final int ATTRS_20_INDEX_21 = 21;
	public static final int ATTRS_30_INDEX_12 = 12;
	/**
	 * ATTRS_48 holds 7 entries, and constants are declared for positions 0 and 2 to 6. Position 1,
	 * holding 2130903458, has none. This one reads 2130903278.
	 */
	public static final int ATTRS_48_INDEX_0 = 0;
	public static final int ATTRS_75_INDEX_1 = 1;
	public static final int ATTRS_79_INDEX_6 = 6;
	public static final int ATTRS_133_INDEX_1 = 1;
	public static final int ATTRS_133_INDEX_53 = 53;
	public static final int ATTRS_20_INDEX_22 = 22;
	public static final int ATTRS_30_INDEX_13 = 13;
	public static final int ATTRS_48_INDEX_2 = 2;
	public static final int ATTRS_75_INDEX_2 = 2;
	public static final int ATTRS_79_INDEX_7 = 7;
	public static final int ATTRS_133_INDEX_2 = 2;
	public static final int ATTRS_133_INDEX_54 = 54;
	public static final int ATTRS_20_INDEX_23 = 23;
	public static final int ATTRS_30_INDEX_14 = 14;
	public static final int ATTRS_48_INDEX_3 = 3;
	public static final int ATTRS_75_INDEX_3 = 3;
	/**
	 * ATTRS_79 holds 13 entries. Constants exist for positions 0 to 7, 11 and 12, so 8, 9 and 10
	 * are unnamed. This one reads ATTRS_79[11], which is 2130904102.
	 */
	public static final int ATTRS_79_INDEX_11 = 11;
	public static final int ATTRS_133_INDEX_3 = 3;
	public static final int ATTRS_133_INDEX_55 = 55;
	public static final int ATTRS_20_INDEX_24 = 24;
	public static final int ATTRS_30_INDEX_15 = 15;
	public static final int ATTRS_48_INDEX_4 = 4;
	public static final int ATTRS_75_INDEX_4 = 4;
	public static final int ATTRS_79_INDEX_12 = 12;
	public static final int ATTRS_129_INDEX_0 = 0;
	public static final int ATTRS_133_INDEX_4 = 4;
	public static final int ATTRS_133_INDEX_56 = 56;
	public static final int ATTRS_20_INDEX_25 = 25;
	public static final int ATTRS_30_INDEX_16 = 16;
	public static final int ATTRS_48_INDEX_5 = 5;
	public static final int ATTRS_75_INDEX_5 = 5;
	public static final int ATTRS_129_INDEX_1 = 1;
	public static final int ATTRS_133_INDEX_5 = 5;
	public static final int ATTRS_133_INDEX_57 = 57;
	public static final int ATTRS_20_INDEX_26 = 26;
	public static final int ATTRS_30_INDEX_17 = 17;
	public static final int ATTRS_48_INDEX_6 = 6;
	public static final int ATTRS_75_INDEX_6 = 6;
	/**
	 * ATTRS_80 holds 11 entries. Constants cover 0 to 4 and 6 to 10, so position 5, holding
	 * 2130903196, has none. This one reads 16843015, the same first value as ATTRS_38.
	 */
	public static final int ATTRS_80_INDEX_0 = 0;
	public static final int ATTRS_129_INDEX_2 = 2;
	public static final int ATTRS_133_INDEX_6 = 6;
	public static final int ATTRS_133_INDEX_58 = 58;
	public static final int ATTRS_30_INDEX_18 = 18;
	public static final int ATTRS_75_INDEX_7 = 7;
	public static final int ATTRS_80_INDEX_1 = 1;
	public static final int ATTRS_108_INDEX_0 = 0;
	public static final int ATTRS_133_INDEX_7 = 7;
	public static final int ATTRS_133_INDEX_59 = 59;
	public static final int ATTRS_30_INDEX_19 = 19;
	public static final int ATTRS_49_INDEX_0 = 0;
	public static final int ATTRS_75_INDEX_8 = 8;
	public static final int ATTRS_80_INDEX_2 = 2;
	public static final int ATTRS_130_INDEX_0 = 0;
	public static final int ATTRS_133_INDEX_8 = 8;
	public static final int ATTRS_133_INDEX_60 = 60;
	public static final int ATTRS_30_INDEX_20 = 20;
	public static final int ATTRS_49_INDEX_1 = 1;
	public static final int ATTRS_75_INDEX_9 = 9;
	public static final int ATTRS_80_INDEX_3 = 3;
	public static final int ATTRS_130_INDEX_1 = 1;
	public static final int ATTRS_133_INDEX_9 = 9;
	public static final int ATTRS_133_INDEX_61 = 61;
	public static final int ATTRS_30_INDEX_21 = 21;
	public static final int ATTRS_75_INDEX_10 = 10;
	public static final int ATTRS_80_INDEX_4 = 4;
	public static final int ATTRS_130_INDEX_2 = 2;
	public static final int ATTRS_133_INDEX_10 = 10;
	public static final int ATTRS_133_INDEX_64 = 64;
	/**
	 * ATTRS_11 holds 9 entries, and constants are declared for all of positions 0 to 8. This one
	 * reads 16842964.
	 */
	public static final int ATTRS_11_INDEX_0 = 0;
	public static final int ATTRS_24_INDEX_0 = 0;
	public static final int ATTRS_30_INDEX_22 = 22;
	public static final int ATTRS_75_INDEX_11 = 11;
	public static final int ATTRS_80_INDEX_6 = 6;
	/**
	 * This is the only index constant for ATTRS_111, which holds 12 entries. It reads 16842948.
	 */
	public static final int ATTRS_111_INDEX_0 = 0;
	public static final int ATTRS_130_INDEX_3 = 3;
	public static final int ATTRS_133_INDEX_11 = 11;
	public static final int ATTRS_133_INDEX_65 = 65;
	public static final int ATTRS_11_INDEX_1 = 1;
	public static final int ATTRS_24_INDEX_1 = 1;
	public static final int ATTRS_30_INDEX_23 = 23;
	public static final int ATTRS_51_INDEX_0 = 0;
	public static final int ATTRS_75_INDEX_12 = 12;
	public static final int ATTRS_80_INDEX_7 = 7;
	public static final int ATTRS_130_INDEX_4 = 4;
	public static final int ATTRS_133_INDEX_12 = 12;
	public static final int ATTRS_133_INDEX_66 = 66;
	public static final int ATTRS_11_INDEX_2 = 2;
	public static final int ATTRS_24_INDEX_2 = 2;
	public static final int ATTRS_30_INDEX_24 = 24;
	public static final int ATTRS_75_INDEX_13 = 13;
	public static final int ATTRS_80_INDEX_8 = 8;
	public static final int ATTRS_130_INDEX_5 = 5;
	public static final int ATTRS_133_INDEX_13 = 13;
	public static final int ATTRS_133_INDEX_67 = 67;
	public static final int ATTRS_11_INDEX_3 = 3;
	public static final int ATTRS_24_INDEX_3 = 3;
	public static final int ATTRS_30_INDEX_25 = 25;
	public static final int ATTRS_75_INDEX_14 = 14;
	public static final int ATTRS_80_INDEX_9 = 9;
	public static final int ATTRS_113_INDEX_0 = 0;
	public static final int ATTRS_130_INDEX_6 = 6;
	public static final int ATTRS_133_INDEX_14 = 14;
	public static final int ATTRS_133_INDEX_68 = 68;
	public static final int ATTRS_11_INDEX_4 = 4;
	public static final int ATTRS_24_INDEX_4 = 4;
	public static final int ATTRS_30_INDEX_26 = 26;
	public static final int ATTRS_75_INDEX_15 = 15;
	public static final int ATTRS_80_INDEX_10 = 10;
	public static final int ATTRS_130_INDEX_7 = 7;
	public static final int ATTRS_133_INDEX_15 = 15;
	public static final int ATTRS_133_INDEX_69 = 69;
	public static final int ATTRS_11_INDEX_5 = 5;
	public static final int ATTRS_24_INDEX_5 = 5;
	public static final int ATTRS_30_INDEX_27 = 27;
	public static final int ATTRS_75_INDEX_16 = 16;
	public static final int ATTRS_130_INDEX_8 = 8;
	public static final int ATTRS_133_INDEX_16 = 16;
	public static final int ATTRS_133_INDEX_70 = 70;
	public static final int ATTRS_11_INDEX_6 = 6;
	public static final int ATTRS_24_INDEX_6 = 6;
	public static final int ATTRS_30_INDEX_28 = 28;
	public static final int ATTRS_55_INDEX_0 = 0;
	public static final int ATTRS_75_INDEX_19 = 19;
	public static final int ATTRS_130_INDEX_9 = 9;
	public static final int ATTRS_133_INDEX_17 = 17;
	public static final int ATTRS_133_INDEX_71 = 71;
	public static final int ATTRS_11_INDEX_7 = 7;
	public static final int ATTRS_24_INDEX_7 = 7;
	public static final int ATTRS_30_INDEX_29 = 29;
	public static final int ATTRS_55_INDEX_1 = 1;
	public static final int ATTRS_75_INDEX_20 = 20;
	public static final int ATTRS_116_INDEX_0 = 0;
	public static final int ATTRS_130_INDEX_10 = 10;
	public static final int ATTRS_133_INDEX_18 = 18;
	public static final int ATTRS_133_INDEX_72 = 72;
	public static final int ATTRS_11_INDEX_8 = 8;
	public static final int ATTRS_24_INDEX_8 = 8;
	public static final int ATTRS_30_INDEX_30 = 30;
	public static final int ATTRS_55_INDEX_2 = 2;
	public static final int ATTRS_75_INDEX_21 = 21;
	public static final int ATTRS_83_INDEX_0 = 0;
	public static final int ATTRS_116_INDEX_1 = 1;
	public static final int ATTRS_130_INDEX_11 = 11;
	public static final int ATTRS_133_INDEX_19 = 19;
	public static final int ATTRS_133_INDEX_73 = 73;
	public static final int ATTRS_24_INDEX_9 = 9;
	public static final int ATTRS_30_INDEX_31 = 31;
	public static final int ATTRS_83_INDEX_1 = 1;
	public static final int ATTRS_116_INDEX_2 = 2;
	public static final int ATTRS_130_INDEX_12 = 12;
	public static final int ATTRS_133_INDEX_20 = 20;
	public static final int ATTRS_24_INDEX_10 = 10;
	public static final int ATTRS_30_INDEX_32 = 32;
	public static final int ATTRS_76_INDEX_0 = 0;
	public static final int ATTRS_116_INDEX_3 = 3;
	public static final int ATTRS_130_INDEX_13 = 13;
	public static final int ATTRS_133_INDEX_21 = 21;
	/**
	 * ATTRS_134 holds three entries, all named. Position 0 holds 16842804, the same value found at
	 * position 0 of ATTRS_87, ATTRS_17 and ATTRS_18.
	 */
	public static final int ATTRS_134_INDEX_0 = 0;
	public static final int ATTRS_13_INDEX_0 = 0;
	public static final int ATTRS_24_INDEX_11 = 11;
	public static final int ATTRS_30_INDEX_33 = 33;
	public static final int ATTRS_76_INDEX_1 = 1;
	public static final int ATTRS_84_INDEX_0 = 0;
	public static final int ATTRS_116_INDEX_4 = 4;
	public static final int ATTRS_130_INDEX_14 = 14;
	public static final int ATTRS_133_INDEX_22 = 22;
	public static final int ATTRS_134_INDEX_1 = 1;
	public static final int ATTRS_13_INDEX_1 = 1;
	public static final int ATTRS_24_INDEX_12 = 12;
	public static final int ATTRS_30_INDEX_34 = 34;
	public static final int ATTRS_76_INDEX_2 = 2;
	public static final int ATTRS_84_INDEX_1 = 1;
	public static final int ATTRS_116_INDEX_5 = 5;
	public static final int ATTRS_130_INDEX_15 = 15;
	public static final int ATTRS_133_INDEX_23 = 23;
	public static final int ATTRS_134_INDEX_2 = 2;
	public static final int ATTRS_13_INDEX_2 = 2;
	public static final int ATTRS_24_INDEX_13 = 13;
	public static final int ATTRS_30_INDEX_35 = 35;
	public static final int ATTRS_76_INDEX_3 = 3;
	public static final int ATTRS_116_INDEX_6 = 6;
	public static final int ATTRS_130_INDEX_16 = 16;
	public static final int ATTRS_133_INDEX_24 = 24;
	public static final int ATTRS_24_INDEX_14 = 14;
	public static final int ATTRS_30_INDEX_36 = 36;
	public static final int ATTRS_116_INDEX_7 = 7;
	public static final int ATTRS_130_INDEX_17 = 17;
	public static final int ATTRS_133_INDEX_25 = 25;
	/**
	 * Each array field is final, which fixes only the reference, so the entries are shared by
	 * every reader and are left unchanged. ATTRS_1 holds 29 entries in ascending order, and no
	 * ATTRS_1_INDEX constant is declared. A position inside it therefore has to be written as a
	 * literal, and keeping new entries in order shifts every later position by one.
	 */
	public static final int[] ATTRS_1 = {
		2130903114, 2130903121, 2130903122, 2130903360, 2130903361, 2130903362, 2130903363, 2130903364,
		2130903365, 2130903406, 2130903425, 2130903426, 2130903458, 2130903587, 2130903595, 2130903601,
		2130903602, 2130903606, 2130903625, 2130903648, 2130903773, 2130903904, 2130903954, 2130903961,
		2130903962, 2130904110, 2130904114, 2130904250, 2130904264};
	/**
	 * A single-entry array: position 0 holds 16842931. The same value also opens ATTRS_44,
	 * ATTRS_69 and ATTRS_102, but each of those is a separate array object.
	 */
	public static final int[] ATTRS_2 = {
		16842931};
	public static final int[] ATTRS_3 = {
		16843071};
	/**
	 * An empty array, so any indexing throws ArrayIndexOutOfBoundsException, and no index constant
	 * points into it. ATTRS_14 is also empty but is a separate object, so comparing the two with
	 * == gives false, while Arrays.equals gives true.
	 */
	public static final int[] ATTRS_4 = {};
	public static final int[] ATTRS_5 = {
		2130903114, 2130903121, 2130903275, 2130903587, 2130904114, 2130904264};
	public static final int[] ATTRS_6 = {
		2130903485, 2130903632};
	public static final int[] ATTRS_7 = {
		16842994, 2130903189, 2130903192, 2130903762, 2130903763, 2130903900, 2130904053, 2130904061};
	/**
	 * ATTRS_8 and ATTRS_124 hold the same six values in the same order but are two distinct
	 * arrays. Code comparing them by reference sees them as different, and editing one leaves the
	 * other as it was.
	 */
	public static final int[] ATTRS_8 = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
	public static final int[] ATTRS_9 = {
		16842960, 16843161};
	public static final int[] ATTRS_10 = {
		16843161, 16843849, 16843850, 16843851};
	/**
	 * Position 3 holds 2130903458, named by ATTRS_11_INDEX_3. The same value sits at position 12
	 * of ATTRS_1, position 2 of ATTRS_22 and position 0 of ATTRS_47. This shows why a position
	 * must always be looked up with the constant of the matching array.
	 */
	public static final int[] ATTRS_11 = {
		16842964, 16843919, 16844096, 2130903458, 2130903486, 2130903751, 2130903752, 2130903753,
		2130904100};
	public static final int[] ATTRS_12 = {
		2130904091, 2130904092, 2130904096, 2130904097};
	public static final int[] ATTRS_13 = {
		2130903747, 2130903748, 2130903749};
	public static final int[] ATTRS_14 = {};
	public static final int[] ATTRS_15 = {
		16843033, 2130904079, 2130904247, 2130904248};
	public static final int[] ATTRS_16 = {
		16843074, 2130904241, 2130904242, 2130904243};
	public static final int[] ATTRS_17 = {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
	public static final int[] ATTRS_18 = {
		16842804, 2130903107, 2130903108, 2130903109, 2130903110, 2130903111, 2130903438, 2130903439,
		2130903440, 2130903441, 2130903443, 2130903444, 2130903445, 2130903446, 2130903462, 2130903518,
		2130903554, 2130903563, 2130903676, 2130903755, 2130904156, 2130904211};
	public static final int[] ATTRS_19 = {
		16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
		2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
		2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
		2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
		2130903073, 2130903074, 2130903079, 2130903084, 2130903085, 2130903086, 2130903087, 2130903105,
		2130903162, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903194, 2130903195,
		2130903222, 2130903233, 2130903288, 2130903289, 2130903290, 2130903292, 2130903293, 2130903294,
		2130903295, 2130903320, 2130903322, 2130903344, 2130903375, 2130903422, 2130903423, 2130903424,
		2130903428, 2130903433, 2130903451, 2130903452, 2130903455, 2130903456, 2130903457, 2130903601,
		2130903619, 2130903758, 2130903759, 2130903760, 2130903761, 2130903764, 2130903765, 2130903766,
		2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903931, 2130903932,
		2130903933, 2130903953, 2130903955, 2130903969, 2130903971, 2130903972, 2130903973, 2130904025,
		2130904026, 2130904027, 2130904028, 2130904071, 2130904072, 2130904121, 2130904179, 2130904181,
		2130904182, 2130904183, 2130904185, 2130904186, 2130904187, 2130904188, 2130904199, 2130904200,
		2130904267, 2130904268, 2130904270, 2130904271, 2130904309, 2130904323, 2130904324, 2130904325,
		2130904326, 2130904327, 2130904328, 2130904329, 2130904330, 2130904331, 2130904332};
	/**
	 * Holds 27 ascending entries, every position named by an ATTRS_20_INDEX constant. For example,
	 * ATTRS_20_INDEX_7 is 7 and reads 2130903131. The eighteen entries from 2130903125 to
	 * 2130903141 skip only 2130903130.
	 */
	public static final int[] ATTRS_20 = {
		2130903103, 2130903115, 2130903125, 2130903126, 2130903127, 2130903128, 2130903129, 2130903131,
		2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139,
		2130903140, 2130903141, 2130903603, 2130903604, 2130903675, 2130903831, 2130903835, 2130903910,
		2130903912, 2130904307, 2130904308};
	public static final int[] ATTRS_21 = {
		16843065, 2130903592, 2130903626, 2130903631, 2130903844, 2130904045, 2130904047, 2130904279,
		2130904282, 2130904289};
	public static final int[] ATTRS_22 = {
		2130903083, 2130903123, 2130903458, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508,
		2130903509, 2130903510, 2130903596, 2130903840, 2130903903, 2130903923, 2130903925, 2130903926,
		2130904010};
	public static final int[] ATTRS_23 = {
		16843072, 2130903350, 2130903642, 2130904032, 2130904040};
	/**
	 * Holds 24 entries. Positions 0 to 2 hold the three smaller values 16843039, 16843040 and
	 * 16843840, and the rest follow from 2130903123 upward. Every ATTRS_24 index constant from 3
	 * on counts past those first three entries.
	 */
	public static final int[] ATTRS_24 = {
		16843039, 16843040, 16843840, 2130903123, 2130903148, 2130903149, 2130903150, 2130903151,
		2130903152, 2130903154, 2130903155, 2130903156, 2130903157, 2130903570, 2130903778, 2130903779,
		2130903780, 2130903923, 2130903925, 2130903926, 2130903930, 2130904032, 2130904040, 2130904044};
	public static final int[] ATTRS_25 = {
		2130903088};
	public static final int[] ATTRS_26 = {
		2130903968, 2130904043};
	public static final int[] ATTRS_27 = {
		16843071, 16843072, 2130903198, 2130903199, 2130903200, 2130903202, 2130903203, 2130903204,
		2130903366, 2130903367, 2130903369, 2130903370, 2130903372};
	public static final int[] ATTRS_28 = {
		2130903206, 2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213,
		2130903214, 2130903215, 2130903216};
	public static final int[] ATTRS_29 = {
		16843016, 2130903219, 2130903220, 2130903221};
	/**
	 * Holds 42 entries: seven smaller values at positions 0 to 6, then 35 larger ones. Entry 2 is
	 * 16842904 and entry 38 is 2130904040, both without an index constant.
	 */
	public static final int[] ATTRS_30 = {
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903225, 2130903226,
		2130903230, 2130903231, 2130903234, 2130903235, 2130903236, 2130903238, 2130903239, 2130903240,
		2130903241, 2130903242, 2130903243, 2130903244, 2130903249, 2130903250, 2130903251, 2130903253,
		2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903474,
		2130903593, 2130903607, 2130903611, 2130904012, 2130904032, 2130904040, 2130904050, 2130904201,
		2130904216};
	public static final int[] ATTRS_31 = {
		2130903224, 2130903245, 2130903246, 2130903247, 2130904029, 2130904062, 2130904063};
	public static final int[] ATTRS_32 = {
		2130903627, 2130903629, 2130903630};
	public static final int[] ATTRS_33 = {
		2130903264, 2130903267};
	public static final int[] ATTRS_34 = {
		2130903265, 2130903809, 2130904030};
	public static final int[] ATTRS_35 = {
		2130903279, 2130903280, 2130903281, 2130903373, 2130903488, 2130903489, 2130903490, 2130903491,
		2130903492, 2130903493, 2130903494, 2130903495, 2130903503, 2130903565, 2130903834, 2130904019,
		2130904021, 2130904101, 2130904250, 2130904252, 2130904253, 2130904260, 2130904263, 2130904266};
	public static final int[] ATTRS_36 = {
		2130903685, 2130903686};
	public static final int[] ATTRS_37 = {
		16843173, 16843551, 16844359, 2130903089, 2130903671};
	public static final int[] ATTRS_38 = {
		16843015, 2130903186, 2130903196, 2130903197};
	/**
	 * A large ascending array with no ATTRS_39_INDEX constant declared. Any lookup into it needs a
	 * literal position counted by hand, and adding or removing an entry moves every later
	 * position.
	 */
	public static final int[] ATTRS_39 = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
		16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903092, 2130903095,
		2130903143, 2130903144, 2130903145, 2130903218, 2130903355, 2130903356, 2130903437, 2130903534,
		2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542,
		2130903543, 2130903544, 2130903545, 2130903546, 2130903548, 2130903549, 2130903550, 2130903551,
		2130903552, 2130903583, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692,
		2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700,
		2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708,
		2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716,
		2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724,
		2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732,
		2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741,
		2130903742, 2130903745, 2130903750, 2130903894, 2130903895, 2130903939, 2130903946, 2130903951,
		2130903963, 2130903964, 2130903965, 2130904292, 2130904294, 2130904296, 2130904314};
	public static final int[] ATTRS_40 = {
		16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
		16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
		16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903143, 2130903144, 2130903145,
		2130903218, 2130903257, 2130903258, 2130903259, 2130903260, 2130903261, 2130903352, 2130903355,
		2130903356, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540,
		2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903548, 2130903549,
		2130903550, 2130903551, 2130903552, 2130903583, 2130903679, 2130903687, 2130903688, 2130903689,
		2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697,
		2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705,
		2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713,
		2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721,
		2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729,
		2130903730, 2130903731, 2130903732, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738,
		2130903739, 2130903740, 2130903741, 2130903742, 2130903745, 2130903746, 2130903750};
	public static final int[] ATTRS_41 = {
		2130903358, 2130903950};
	public static final int[] ATTRS_42 = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
		2130903092, 2130903095, 2130903143, 2130903144, 2130903145, 2130903218, 2130903351, 2130903355,
		2130903356, 2130903421, 2130903437, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538,
		2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546,
		2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903583, 2130903687, 2130903688,
		2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696,
		2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704,
		2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713,
		2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721,
		2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903729, 2130903730,
		2130903731, 2130903732, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739,
		2130903740, 2130903741, 2130903742, 2130903745, 2130903750, 2130903894, 2130903895, 2130903939,
		2130903946, 2130903951, 2130903965, 2130904089, 2130904294, 2130904296};
	public static final int[] ATTRS_43 = {
		2130903670, 2130904099};
	public static final int[] ATTRS_44 = {
		16842931, 2130903682, 2130903683, 2130903684, 2130903733, 2130903743, 2130903744};
	public static final int[] ATTRS_45 = {
		2130903102, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903407,
		2130903408, 2130903409, 2130903842};
	public static final int[] ATTRS_46 = {
		2130903100, 2130903101, 2130903142, 2130903287, 2130903442, 2130903569, 2130904070, 2130904222};
	/**
	 * A single-entry array holding 2130903458. A one-entry array allows only position 0, as with
	 * ATTRS_51, ATTRS_108, ATTRS_113 and ATTRS_132, which do have INDEX_0 constants.
	 */
	public static final int[] ATTRS_47 = {
		2130903458};
	public static final int[] ATTRS_48 = {
		2130903278, 2130903458, 2130903496, 2130903497, 2130903593, 2130904050, 2130904054};
	public static final int[] ATTRS_49 = {
		2130903146, 2130903147};
	public static final int[] ATTRS_50 = {
		16842766, 2130903123, 2130903124, 2130903161, 2130903458, 2130903474, 2130903511, 2130903512,
		2130903593, 2130903605, 2130903833, 2130903960, 2130904012, 2130904032, 2130904040, 2130904050,
		2130904303};
	public static final int[] ATTRS_51 = {
		2130903146};
	public static final int[] ATTRS_52 = {
		2130903659, 2130903756};
	public static final int[] ATTRS_53 = {
		2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561};
	public static final int[] ATTRS_54 = {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130903553, 2130903562, 2130903563, 2130903564,
		2130904301};
	public static final int[] ATTRS_55 = {
		16843017, 16843264, 2130903567};
	public static final int[] ATTRS_56 = {
		16842755, 16842960, 16842961};
	public static final int[] ATTRS_57 = {
		16842755, 16842961};
	public static final int[] ATTRS_58 = {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
		16844049, 16844050, 16844051};
	public static final int[] ATTRS_59 = {
		16843173, 16844052};
	public static final int[] ATTRS_60 = {
		2130903091, 2130903158, 2130903180, 2130903374, 2130903395, 2130903620, 2130903621, 2130903622,
		2130903623, 2130903921, 2130904014, 2130904015, 2130904016, 2130904316};
	public static final int[] ATTRS_61 = {
		2130903778, 2130903779, 2130903780, 2130903923, 2130903925, 2130903926, 2130903928, 2130903930};
	public static final int[] ATTRS_62 = {
		16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843770, 16843840, 2130903399, 2130903568, 2130903894, 2130903896, 2130904292, 2130904294,
		2130904296};
	public static final int[] ATTRS_63 = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130903399, 2130903568, 2130903894, 2130903896, 2130904294, 2130904296, 2130904318,
		2130904319, 2130904320, 2130904321, 2130904322};
	public static final int[] ATTRS_64 = {
		2130903399, 2130903437, 2130903568, 2130903668, 2130903896, 2130903939, 2130903941, 2130903942,
		2130903943, 2130903944, 2130904064, 2130904294};
	public static final int[] ATTRS_65 = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130903399, 2130903568, 2130903894, 2130903896, 2130904294, 2130904296, 2130904317,
		2130904318, 2130904319, 2130904320, 2130904321};
	public static final int[] ATTRS_66 = {
		2130903568, 2130903896, 2130903897, 2130903898, 2130903913, 2130903915, 2130903916, 2130904298,
		2130904299, 2130904300, 2130904311, 2130904312, 2130904313};
	public static final int[] ATTRS_67 = {
		16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
		2130903143, 2130903144, 2130903145, 2130903218, 2130903355, 2130903356, 2130903583, 2130903687,
		2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695,
		2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703,
		2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711,
		2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719,
		2130903720, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728,
		2130903729, 2130903730, 2130903731, 2130903732, 2130903734, 2130903735, 2130903736, 2130903737,
		2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903745, 2130903750, 2130903832,
		2130903837, 2130903843, 2130903847};
	public static final int[] ATTRS_68 = {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130903426, 2130903431, 2130903838, 2130904048};
	public static final int[] ATTRS_69 = {
		16842931, 16842996, 16842997, 16843137};
	public static final int[] ATTRS_70 = {
		2130903624, 2130903628, 2130904288};
	public static final int[] ATTRS_71 = {
		16843436, 16843437};
	/**
	 * Holds five entries, all named by ATTRS_72_INDEX_0 to 4. Position 4 holds 2130903123, and
	 * position 4 of ATTRS_121 holds the same value, so ATTRS_72_INDEX_4 and ATTRS_121_INDEX_4
	 * happen to agree, though each belongs to its own array.
	 */
	public static final int[] ATTRS_72 = {
		2130903116, 2130903117, 2130903118, 2130903119, 2130903123};
	public static final int[] ATTRS_73 = {
		2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786};
	public static final int[] ATTRS_74 = {
		16843296, 16843916, 2130903450, 2130904057, 2130904058, 2130904059, 2130904060};
	public static final int[] ATTRS_75 = {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903123, 2130903124, 2130903383,
		2130903458, 2130903606, 2130903608, 2130903609, 2130903610, 2130903612, 2130903613, 2130904012,
		2130904032, 2130904040, 2130904102, 2130904103, 2130904265};
	public static final int[] ATTRS_76 = {
		16842766, 2130903223, 2130904029, 2130904063};
	public static final int[] ATTRS_77 = {
		16843277, 2130903123, 2130903410, 2130903411, 2130903412, 2130903413, 2130903909, 2130903970,
		2130904333, 2130904334, 2130904335};
	public static final int[] ATTRS_78 = {
		16843191, 16843192, 16843193, 16843194, 2130903640, 2130903652, 2130903653, 2130903660,
		2130903661, 2130903666};
	public static final int[] ATTRS_79 = {
		16843237, 2130903201, 2130903225, 2130903227, 2130903228, 2130903229, 2130903230, 2130904012,
		2130904032, 2130904040, 2130904093, 2130904102, 2130904103};
	public static final int[] ATTRS_80 = {
		16843015, 2130903186, 2130903188, 2130903190, 2130903191, 2130903196, 2130903217, 2130903232,
		2130903475, 2130903482, 2130904305};
	public static final int[] ATTRS_81 = {
		2130904094, 2130904095};
	public static final int[] ATTRS_82 = {
		2130903427, 2130903429, 2130903430, 2130903432, 2130903677};
	public static final int[] ATTRS_83 = {
		2130903196, 2130904305};
	public static final int[] ATTRS_84 = {
		2130904032, 2130904040};
	public static final int[] ATTRS_85 = {
		2130904226, 2130904227, 2130904228, 2130904229, 2130904283, 2130904284, 2130904285};
	/**
	 * Shares positions 1 and 2 with ATTRS_87 and differs only at position 0, so the two cannot be
	 * merged without changing what position 0 returns.
	 */
	public static final int[] ATTRS_86 = {
		16843958, 16844159, 2130903755};
	public static final int[] ATTRS_87 = {
		16842804, 16844159, 2130903755};
	public static final int[] ATTRS_88 = {
		2130903123, 2130903266, 2130903669};
	public static final int[] ATTRS_89 = {
		2130903774, 2130903776, 2130903903, 2130904111, 2130904251};
	public static final int[] ATTRS_90 = {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
	public static final int[] ATTRS_91 = {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
		16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903090, 2130903359,
		2130903612, 2130903613, 2130903911, 2130904046, 2130904273};
	public static final int[] ATTRS_92 = {
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903959, 2130904104};
	public static final int[] ATTRS_93 = {
		2130903848, 2130903849, 2130903850, 2130903851, 2130903852, 2130903853};
	public static final int[] ATTRS_94 = {
		2130903092, 2130903095, 2130903437, 2130903893, 2130903895, 2130903939, 2130903963, 2130903964,
		2130903965, 2130904294};
	public static final int[] ATTRS_95 = {
		2130903914, 2130903917};
	public static final int[] ATTRS_96 = {
		2130903098, 2130903396, 2130903679, 2130903854, 2130903894, 2130904051};
	public static final int[] ATTRS_97 = {
		2130903414, 2130903680};
	public static final int[] ATTRS_98 = {
		2130904153, 2130904154, 2130904155};
	public static final int[] ATTRS_99 = {
		16843093, 16843097, 16843173, 2130903777, 2130904032};
	public static final int[] ATTRS_100 = {
		2130903078, 2130903123, 2130903458, 2130903638, 2130903639, 2130903644, 2130903645, 2130903649,
		2130903650, 2130903651, 2130903663, 2130903664, 2130903665, 2130903666, 2130903674, 2130903839};
	public static final int[] ATTRS_101 = {
		2130903586, 2130903647, 2130903841, 2130903923, 2130903928, 2130903930, 2130904032, 2130904040};
	public static final int[] ATTRS_102 = {
		16842931, 16842964, 16842973, 16843039, 2130903164, 2130903429, 2130903430, 2130903448,
		2130903458, 2130903586, 2130903639, 2130903641, 2130903643, 2130903644, 2130903645, 2130903646,
		2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658,
		2130903662, 2130903664, 2130903666, 2130903667, 2130903839, 2130904032, 2130904040, 2130904105,
		2130904106, 2130904107, 2130904108, 2130904274};
	public static final int[] ATTRS_103 = {
		2130903263, 2130904152};
	public static final int[] ATTRS_104 = {
		2130903104, 2130903434, 2130903435, 2130903436, 2130903754, 2130903828, 2130903836, 2130903899,
		2130903907, 2130903919, 2130904013, 2130904074, 2130904075, 2130904076, 2130904077, 2130904078,
		2130904275, 2130904276, 2130904277};
	public static final int[] ATTRS_105 = {
		16843126, 16843465, 2130903920};
	public static final int[] ATTRS_106 = {
		2130904090};
	public static final int[] ATTRS_107 = {
		16842972, 16843551, 2130903721, 2130903894, 2130904314};
	public static final int[] ATTRS_108 = {
		2130903809};
	public static final int[] ATTRS_109 = {
		2130903845, 2130904306};
	public static final int[] ATTRS_110 = {
		2130903922, 2130903929};
	public static final int[] ATTRS_111 = {
		16842948, 16842987, 16842993, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517,
		2130903681, 2130904011, 2130904069, 2130904080};
	public static final int[] ATTRS_112 = {
		2130903633};
	public static final int[] ATTRS_113 = {
		2130903153};
	public static final int[] ATTRS_114 = {
		16842804, 16843087, 16843088, 2130903123, 2130903415, 2130903417, 2130903458, 2130903566,
		2130903594, 2130903903, 2130904102, 2130904103, 2130904249};
	public static final int[] ATTRS_115 = {
		16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903093, 2130903094,
		2130903106, 2130903113, 2130903123, 2130903268, 2130903349, 2130903416, 2130903571, 2130903586,
		2130903594, 2130903614, 2130903678, 2130903966, 2130903967, 2130904022, 2130904023, 2130904024,
		2130904109, 2130904118, 2130904304, 2130904315};
	/**
	 * Ten entries, each named by ATTRS_116_INDEX_0 to 9. The values climb from 2130903378 to
	 * 2130903388 but skip 2130903383, so the value at a position is not the first value plus the
	 * position.
	 */
	public static final int[] ATTRS_116 = {
		2130903378, 2130903379, 2130903380, 2130903381, 2130903382, 2130903384, 2130903385, 2130903386,
		2130903387, 2130903388};
	public static final int[] ATTRS_117 = {
		2130903366, 2130903367, 2130903368, 2130903369, 2130903370, 2130903371, 2130903372, 2130904032,
		2130904040, 2130904102, 2130904103};
	public static final int[] ATTRS_118 = {
		16843039, 16843040, 16843840, 2130903123, 2130903148, 2130903377, 2130904032, 2130904040};
	public static final int[] ATTRS_119 = {
		16842766, 16842788, 16843078, 16843486, 16843487, 2130903584, 2130903585, 2130903672, 2130903673,
		2130903846, 2130904223, 2130904224, 2130904225, 2130904230, 2130904231, 2130904232, 2130904236,
		2130904237, 2130904238, 2130904239, 2130904240, 2130904244, 2130904245, 2130904246, 2130904279,
		2130904280, 2130904281, 2130904286, 2130904287, 2130904288};
	public static final int[] ATTRS_120 = {
		2130904066, 2130904067, 2130904068};
	public static final int[] ATTRS_121 = {
		16843039, 2130903076, 2130903096, 2130903120, 2130903123, 2130903124, 2130903458, 2130903829,
		2130904032, 2130904040};
	public static final int[] ATTRS_122 = {
		16842930, 16843126, 16843131, 16843362, 2130903954};
	public static final int[] ATTRS_123 = {
		16842960, 2130903357};
	/**
	 * Same six values, in the same order, as ATTRS_8. No ATTRS_124_INDEX constant is declared, so
	 * positions here are counted by hand.
	 */
	public static final int[] ATTRS_124 = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
	public static final int[] ATTRS_125 = {
		16843161};
	public static final int[] ATTRS_126 = {
		2130903418};
	public static final int[] ATTRS_127 = {
		16843044, 16843045, 16843074, 2130904052, 2130904073, 2130904119, 2130904120, 2130904122,
		2130904233, 2130904234, 2130904235, 2130904278, 2130904290, 2130904291};
	public static final int[] ATTRS_128 = {
		2130904305};
	public static final int[] ATTRS_129 = {
		16842754, 16842994, 16843087};
	/**
	 * Holds 27 ascending entries, each named by ATTRS_130_INDEX_0 to 26. The values skip
	 * 2130904145 and 2130904148, so positions 22 onward sit one and then two below a straight
	 * count from 2130904123.
	 */
	public static final int[] ATTRS_130 = {
		2130904123, 2130904124, 2130904125, 2130904126, 2130904127, 2130904128, 2130904129, 2130904130,
		2130904131, 2130904132, 2130904133, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138,
		2130904139, 2130904140, 2130904141, 2130904142, 2130904143, 2130904144, 2130904146, 2130904147,
		2130904149, 2130904150, 2130904151};
	public static final int[] ATTRS_131 = {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
		16843108, 16843692, 16844165, 2130903554, 2130903563, 2130904156, 2130904211};
	public static final int[] ATTRS_132 = {
		2130904206};
	/**
	 * The longest indexed array, with 76 entries. Its constants stop at 73, and positions 62 and
	 * 63 hold 2130904032 and 2130904040 with no name, so those entries can be reached only by
	 * literal index.
	 */
	public static final int[] ATTRS_133 = {
		16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903169, 2130903170,
		2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178,
		2130903179, 2130903389, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903397,
		2130903398, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470,
		2130903471, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903483,
		2130903484, 2130903487, 2130903588, 2130903589, 2130903590, 2130903591, 2130903597, 2130903598,
		2130903599, 2130903600, 2130903934, 2130903935, 2130903936, 2130903937, 2130903938, 2130903947,
		2130903948, 2130903949, 2130903956, 2130903957, 2130903958, 2130904032, 2130904040, 2130904082,
		2130904083, 2130904084, 2130904085, 2130904086, 2130904087, 2130904088, 2130904115, 2130904116,
		2130904117};
	public static final int[] ATTRS_134 = {
		16842804, 2130903472, 2130903473};
	public static final int[] ATTRS_135 = {
		16842927, 16843072, 2130903187, 2130903276, 2130903277, 2130903360, 2130903361, 2130903362,
		2130903363, 2130903364, 2130903365, 2130903773, 2130903775, 2130903830, 2130903839, 2130903901,
		2130903902, 2130903954, 2130904110, 2130904112, 2130904113, 2130904250, 2130904254, 2130904255,
		2130904256, 2130904257, 2130904258, 2130904259, 2130904261, 2130904262};
	public static final int[] ATTRS_136 = {
		16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903123, 2130904049};
	public static final int[] ATTRS_137 = {
		16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
		16843770, 16843840, 2130904292};
	public static final int[] ATTRS_138 = {
		16842960, 2130903112, 2130903353, 2130903354, 2130903453, 2130903680, 2130903891, 2130903939,
		2130904081, 2130904293, 2130904295};
	public static final int[] ATTRS_139 = {
		2130903357, 2130904006, 2130904007, 2130904008, 2130904009};
	public static final int[] ATTRS_140 = {
		16842752, 16842970, 2130903924, 2130903927, 2130904221};
	public static final int[] ATTRS_141 = {
		16842964, 2130903123, 2130903124};
	public static final int[] ATTRS_142 = {
		16842948};
	/**
	 * The last array, holding three entries with no index constant declared.
	 */
	public static final int[] ATTRS_143 = {
		16842960, 16842994, 16842995};
}

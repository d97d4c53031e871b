/*
 * Holds thirty-five fixed arrays of integer ids, ATTRS_01 to ATTRS_35, each followed by int
 * constants giving the zero-based position of entries within that array. A constant has meaning
 * only next to its own array: ATTRS_n[ATTRS_n_INDEX_k] reads slot k, and the same id can sit at
 * different slots in different arrays. Every array lists its ids in ascending order, and the
 * constants depend on that exact order, so inserting, removing or reordering an id shifts each
 * later position and all constants after it must change in step. Some positions have no constant;
 * their entries can still be read with a numeric literal. There are no methods and nothing is
 * computed.
 */
package app.resources;

/**
 * Attribute id sets, each followed by the position of every attribute within its set.
 */
public final class ResourceIds {

    /**
     * Three ids; ATTRS_01[ATTRS_01_INDEX_2] reads 2130969313. Being static final fixes only the
     * array reference, so any code that writes into these elements changes them for every other
     * reader.
     */
    public static final int[] ATTRS_01 = new int[]{2130969311, 2130969312, 2130969313};
    /**
     * Each INDEX constant is a constant variable, so the Java compiler copies its value into the
     * code that uses it; after a value here changes, callers compiled against the old value must
     * be rebuilt to see the new one.
     */
    public static final int ATTRS_01_INDEX_0 = 0;
    public static final int ATTRS_01_INDEX_1 = 1;
    public static final int ATTRS_01_INDEX_2 = 2;

    /**
     * Twelve ids at positions 0 to 11, each with its own constant below.
     */
    public static final int[] ATTRS_02 = new int[]{2130968649, 2130968659, 2130968660, 2130968662, 2130968663,
            2130968664, 2130969167, 2130969168, 2130969408, 2130969484, 2130969921, 2130969922};
    public static final int ATTRS_02_INDEX_0 = 0;
    public static final int ATTRS_02_INDEX_1 = 1;
    public static final int ATTRS_02_INDEX_2 = 2;
    public static final int ATTRS_02_INDEX_3 = 3;
    public static final int ATTRS_02_INDEX_4 = 4;
    public static final int ATTRS_02_INDEX_5 = 5;
    public static final int ATTRS_02_INDEX_6 = 6;
    public static final int ATTRS_02_INDEX_7 = 7;
    public static final int ATTRS_02_INDEX_8 = 8;
    public static final int ATTRS_02_INDEX_9 = 9;
    public static final int ATTRS_02_INDEX_10 = 10;
    public static final int ATTRS_02_INDEX_11 = 11;

    /**
     * Nine ids; the first, 16843065 at position 0, is the only entry in this set without a
     * constant, so reading it takes the literal 0.
     */
    public static final int[] ATTRS_03 = new int[]{16843065, 2130969155, 2130969191, 2130969419, 2130969630,
            2130969632, 2130969879, 2130969882, 2130969884};
    /**
     * Numbering starts at 1 because position 0 is unnamed; ATTRS_03[ATTRS_03_INDEX_1] is
     * 2130969155.
     */
    public static final int ATTRS_03_INDEX_1 = 1;
    public static final int ATTRS_03_INDEX_2 = 2;
    public static final int ATTRS_03_INDEX_3 = 3;
    public static final int ATTRS_03_INDEX_4 = 4;
    public static final int ATTRS_03_INDEX_5 = 5;
    public static final int ATTRS_03_INDEX_6 = 6;
    public static final int ATTRS_03_INDEX_7 = 7;
    public static final int ATTRS_03_INDEX_8 = 8;

    /**
     * Twenty-two ids, the three smaller values first since the array is ascending; constants run
     * from INDEX_0 to INDEX_20, leaving the last entry, 2130969627 at position 21, without one.
     */
    public static final int[] ATTRS_04 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968675, 2130968676,
            2130968677, 2130968678, 2130968679, 2130968681, 2130968682, 2130968683, 2130969142, 2130969365, 2130969366,
            2130969367, 2130969498, 2130969500, 2130969501, 2130969504, 2130969624, 2130969627};
    public static final int ATTRS_04_INDEX_0 = 0;
    public static final int ATTRS_04_INDEX_1 = 1;
    public static final int ATTRS_04_INDEX_2 = 2;
    public static final int ATTRS_04_INDEX_3 = 3;
    public static final int ATTRS_04_INDEX_4 = 4;
    public static final int ATTRS_04_INDEX_5 = 5;
    public static final int ATTRS_04_INDEX_6 = 6;
    public static final int ATTRS_04_INDEX_7 = 7;
    public static final int ATTRS_04_INDEX_8 = 8;
    public static final int ATTRS_04_INDEX_9 = 9;
    public static final int ATTRS_04_INDEX_10 = 10;
    public static final int ATTRS_04_INDEX_11 = 11;
    public static final int ATTRS_04_INDEX_12 = 12;
    public static final int ATTRS_04_INDEX_13 = 13;
    public static final int ATTRS_04_INDEX_14 = 14;
    public static final int ATTRS_04_INDEX_15 = 15;
    public static final int ATTRS_04_INDEX_16 = 16;
    public static final int ATTRS_04_INDEX_17 = 17;
    public static final int ATTRS_04_INDEX_18 = 18;
    public static final int ATTRS_04_INDEX_19 = 19;
    /**
     * Highest named position; the array has 22 entries, so INDEX_20 + 1 is not its length and
     * cannot stand in for ATTRS_04.length.
     */
    public static final int ATTRS_04_INDEX_20 = 20;

    /**
     * Forty-two ids at positions 0 to 41; the constants skip position 38, which holds 2130969627,
     * right after 2130969624 at position 37.
     */
    public static final int[] ATTRS_05 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968749, 2130968750, 2130968754, 2130968755, 2130968757, 2130968758, 2130968759, 2130968761,
            2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968772, 2130968773, 2130968774,
            2130968776, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130969046,
            2130969156, 2130969171, 2130969175, 2130969587, 2130969624, 2130969627, 2130969634, 2130969802,
            2130969817};
    public static final int ATTRS_05_INDEX_0 = 0;
    public static final int ATTRS_05_INDEX_1 = 1;
    public static final int ATTRS_05_INDEX_2 = 2;
    public static final int ATTRS_05_INDEX_3 = 3;
    public static final int ATTRS_05_INDEX_4 = 4;
    public static final int ATTRS_05_INDEX_5 = 5;
    public static final int ATTRS_05_INDEX_6 = 6;
    public static final int ATTRS_05_INDEX_7 = 7;
    public static final int ATTRS_05_INDEX_8 = 8;
    public static final int ATTRS_05_INDEX_9 = 9;
    public static final int ATTRS_05_INDEX_10 = 10;
    public static final int ATTRS_05_INDEX_11 = 11;
    public static final int ATTRS_05_INDEX_12 = 12;
    public static final int ATTRS_05_INDEX_13 = 13;
    public static final int ATTRS_05_INDEX_14 = 14;
    public static final int ATTRS_05_INDEX_15 = 15;
    public static final int ATTRS_05_INDEX_16 = 16;
    public static final int ATTRS_05_INDEX_17 = 17;
    public static final int ATTRS_05_INDEX_18 = 18;
    public static final int ATTRS_05_INDEX_19 = 19;
    public static final int ATTRS_05_INDEX_20 = 20;
    public static final int ATTRS_05_INDEX_21 = 21;
    public static final int ATTRS_05_INDEX_22 = 22;
    public static final int ATTRS_05_INDEX_23 = 23;
    public static final int ATTRS_05_INDEX_24 = 24;
    public static final int ATTRS_05_INDEX_25 = 25;
    public static final int ATTRS_05_INDEX_26 = 26;
    public static final int ATTRS_05_INDEX_27 = 27;
    public static final int ATTRS_05_INDEX_28 = 28;
    public static final int ATTRS_05_INDEX_29 = 29;
    public static final int ATTRS_05_INDEX_30 = 30;
    public static final int ATTRS_05_INDEX_31 = 31;
    public static final int ATTRS_05_INDEX_32 = 32;
    public static final int ATTRS_05_INDEX_33 = 33;
    public static final int ATTRS_05_INDEX_34 = 34;
    public static final int ATTRS_05_INDEX_35 = 35;
    public static final int ATTRS_05_INDEX_36 = 36;
    public static final int ATTRS_05_INDEX_37 = 37;
    /**
     * Jumps from 37 to 39 because position 38 has no constant, so these values are not a running
     * count of the constants.
     */
    public static final int ATTRS_05_INDEX_39 = 39;
    public static final int ATTRS_05_INDEX_40 = 40;
    public static final int ATTRS_05_INDEX_41 = 41;

    /**
     * Seven ids; 2130969619 and 2130969653 also appear in ATTRS_18, at positions 1 and 2 there
     * instead of 4 and 6 here, which is why each set carries its own constants.
     */
    public static final int[] ATTRS_06 = new int[]{2130968748, 2130968768, 2130968769, 2130968770, 2130969619,
            2130969652, 2130969653};
    public static final int ATTRS_06_INDEX_0 = 0;
    public static final int ATTRS_06_INDEX_1 = 1;
    public static final int ATTRS_06_INDEX_2 = 2;
    public static final int ATTRS_06_INDEX_3 = 3;
    public static final int ATTRS_06_INDEX_4 = 4;
    public static final int ATTRS_06_INDEX_5 = 5;
    public static final int ATTRS_06_INDEX_6 = 6;

    /**
     * Three ids at positions 0 to 2, all named.
     */
    public static final int[] ATTRS_07 = new int[]{2130969192, 2130969194, 2130969195};
    public static final int ATTRS_07_INDEX_0 = 0;
    public static final int ATTRS_07_INDEX_1 = 1;
    public static final int ATTRS_07_INDEX_2 = 2;

    /**
     * Two ids; as the array is ascending, 2130968789 comes before 2130968792 and takes position 0.
     */
    public static final int[] ATTRS_08 = new int[]{2130968789, 2130968792};
    public static final int ATTRS_08_INDEX_0 = 0;
    public static final int ATTRS_08_INDEX_1 = 1;

    /**
     * 2130969396 sits at position 1 here but is the sole entry, at position 0, of ATTRS_27, so
     * ATTRS_09_INDEX_1 does not apply to that array.
     */
    public static final int[] ATTRS_09 = new int[]{2130968790, 2130969396, 2130969620};
    public static final int ATTRS_09_INDEX_0 = 0;
    public static final int ATTRS_09_INDEX_1 = 1;
    public static final int ATTRS_09_INDEX_2 = 2;

    /**
     * ATTRS_10 and ATTRS_11 both start with 2130968673, so INDEX_0 picks out the same id in
     * either; only ATTRS_10 has a position 1.
     */
    public static final int[] ATTRS_10 = new int[]{2130968673, 2130968674};
    public static final int ATTRS_10_INDEX_0 = 0;
    public static final int ATTRS_10_INDEX_1 = 1;

    /**
     * Single-entry set: 0 is its only valid position, and ATTRS_11[1] would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_11 = new int[]{2130968673};
    public static final int ATTRS_11_INDEX_0 = 0;

    public static final int[] ATTRS_12 = new int[]{2130969224, 2130969320};
    public static final int ATTRS_12_INDEX_0 = 0;
    public static final int ATTRS_12_INDEX_1 = 1;

    /**
     * Two smaller ids precede the larger 2130969138, keeping the ascending order that fixes these
     * positions.
     */
    public static final int[] ATTRS_13 = new int[]{16843017, 16843264, 2130969138};
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_13_INDEX_2 = 2;

    public static final int[] ATTRS_14 = new int[]{2130969188, 2130969193};
    public static final int ATTRS_14_INDEX_0 = 0;
    public static final int ATTRS_14_INDEX_1 = 1;

    /**
     * Four consecutive ids, 2130968650 to 2130968653, at positions 0 to 3.
     */
    public static final int[] ATTRS_15 = new int[]{2130968650, 2130968651, 2130968652, 2130968653};
    public static final int ATTRS_15_INDEX_0 = 0;
    public static final int ATTRS_15_INDEX_1 = 1;
    public static final int ATTRS_15_INDEX_2 = 2;
    public static final int ATTRS_15_INDEX_3 = 3;

    public static final int[] ATTRS_16 = new int[]{16843296, 2130969649, 2130969650};
    public static final int ATTRS_16_INDEX_0 = 0;
    public static final int ATTRS_16_INDEX_1 = 1;
    public static final int ATTRS_16_INDEX_2 = 2;

    /**
     * Twenty-one ids; constants cover positions 0 to 16 and 19 to 20, leaving out 17 and 18, which
     * hold 2130969624 and 2130969627, the same two ids that make up ATTRS_23.
     */
    public static final int[] ATTRS_17 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968657, 2130968658, 2130968887, 2130969032, 2130969170, 2130969172, 2130969173, 2130969174,
            2130969176, 2130969177, 2130969587, 2130969624, 2130969627, 2130969699, 2130969700};
    public static final int ATTRS_17_INDEX_0 = 0;
    public static final int ATTRS_17_INDEX_1 = 1;
    public static final int ATTRS_17_INDEX_2 = 2;
    public static final int ATTRS_17_INDEX_3 = 3;
    public static final int ATTRS_17_INDEX_4 = 4;
    public static final int ATTRS_17_INDEX_5 = 5;
    public static final int ATTRS_17_INDEX_6 = 6;
    public static final int ATTRS_17_INDEX_7 = 7;
    public static final int ATTRS_17_INDEX_8 = 8;
    public static final int ATTRS_17_INDEX_9 = 9;
    public static final int ATTRS_17_INDEX_10 = 10;
    public static final int ATTRS_17_INDEX_11 = 11;
    public static final int ATTRS_17_INDEX_12 = 12;
    public static final int ATTRS_17_INDEX_13 = 13;
    public static final int ATTRS_17_INDEX_14 = 14;
    public static final int ATTRS_17_INDEX_15 = 15;
    public static final int ATTRS_17_INDEX_16 = 16;
    /**
     * Resumes at 19 after the unnamed positions 17 and 18; code reading those two entries has to
     * use the literals.
     */
    public static final int ATTRS_17_INDEX_19 = 19;
    public static final int ATTRS_17_INDEX_20 = 20;

    /**
     * Shares its last two ids with ATTRS_06, here at positions 1 and 2.
     */
    public static final int[] ATTRS_18 = new int[]{2130968747, 2130969619, 2130969653};
    public static final int ATTRS_18_INDEX_0 = 0;
    public static final int ATTRS_18_INDEX_1 = 1;
    public static final int ATTRS_18_INDEX_2 = 2;

    /**
     * Ten ids; neither position 0 (16843277) nor position 5 (2130969481) has a constant.
     */
    public static final int[] ATTRS_19 = new int[]{16843277, 2130968964, 2130968965, 2130968966, 2130968967,
            2130969481, 2130969560, 2130969972, 2130969973, 2130969974};
    /**
     * First named position is 1, as position 0 has no constant.
     */
    public static final int ATTRS_19_INDEX_1 = 1;
    public static final int ATTRS_19_INDEX_2 = 2;
    public static final int ATTRS_19_INDEX_3 = 3;
    public static final int ATTRS_19_INDEX_4 = 4;
    /**
     * Skips from 4 to 6 because position 5 is unnamed.
     */
    public static final int ATTRS_19_INDEX_6 = 6;
    public static final int ATTRS_19_INDEX_7 = 7;
    public static final int ATTRS_19_INDEX_8 = 8;
    public static final int ATTRS_19_INDEX_9 = 9;

    /**
     * Ten ids; the first four, 16843191 to 16843194, are also in ATTRS_17 at positions 1 to 4, one
     * higher than here, so the two sets' constants are not interchangeable.
     */
    public static final int[] ATTRS_20 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969205, 2130969217,
            2130969218, 2130969225, 2130969226, 2130969230};
    public static final int ATTRS_20_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_20_INDEX_3 = 3;
    public static final int ATTRS_20_INDEX_4 = 4;
    public static final int ATTRS_20_INDEX_5 = 5;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_20_INDEX_7 = 7;
    public static final int ATTRS_20_INDEX_8 = 8;
    public static final int ATTRS_20_INDEX_9 = 9;

    /**
     * Three ids; 2130969914 is at position 2 here, while ATTRS_22, which lacks the middle id
     * 2130968740, holds it at position 1.
     */
    public static final int[] ATTRS_21 = new int[]{2130968720, 2130968740, 2130969914};
    public static final int ATTRS_21_INDEX_0 = 0;
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_21_INDEX_2 = 2;

    /**
     * Same first and last ids as ATTRS_21 without the middle one, so ATTRS_22_INDEX_1 names
     * 2130969914 while ATTRS_21_INDEX_1 names 2130968740.
     */
    public static final int[] ATTRS_22 = new int[]{2130968720, 2130969914};
    public static final int ATTRS_22_INDEX_0 = 0;
    public static final int ATTRS_22_INDEX_1 = 1;

    /**
     * Both ids, 2130969624 and 2130969627, also sit inside ATTRS_04, ATTRS_05, ATTRS_17 and
     * ATTRS_34, where some or all of their positions lack constants; here both are named.
     */
    public static final int[] ATTRS_23 = new int[]{2130969624, 2130969627};
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_23_INDEX_1 = 1;

    /**
     * ATTRS_24 and ATTRS_25 differ only at position 0; 16844159 and 2130969318 sit at positions 1
     * and 2 in both, so those two constants give the same ids in either set.
     */
    public static final int[] ATTRS_24 = new int[]{16843958, 16844159, 2130969318};
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_2 = 2;

    /**
     * Position 0 holds 16842804, which also opens ATTRS_05 and ATTRS_35.
     */
    public static final int[] ATTRS_25 = new int[]{16842804, 16844159, 2130969318};
    public static final int ATTRS_25_INDEX_0 = 0;
    public static final int ATTRS_25_INDEX_1 = 1;
    public static final int ATTRS_25_INDEX_2 = 2;

    /**
     * Five ids at positions 0 to 4.
     */
    public static final int[] ATTRS_26 = new int[]{2130969344, 2130969346, 2130969475, 2130969709, 2130969847};
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_4 = 4;

    /**
     * One id, also found at position 1 of ATTRS_09.
     */
    public static final int[] ATTRS_27 = new int[]{2130969396};
    public static final int ATTRS_27_INDEX_0 = 0;

    /**
     * One id; 0 is the only valid position.
     */
    public static final int[] ATTRS_28 = new int[]{2130968680};
    public static final int ATTRS_28_INDEX_0 = 0;

    /**
     * Ten ids, consecutive except that the run skips 2130968887 between 2130968886 and 2130968888,
     * so position 5 holds 2130968888.
     */
    public static final int[] ATTRS_29 = new int[]{2130968882, 2130968883, 2130968884, 2130968885, 2130968886,
            2130968888, 2130968889, 2130968890, 2130968891, 2130968892};
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_9 = 9;

    /**
     * Eight ids; one smaller value at position 0, then seven larger ones in ascending order.
     */
    public static final int[] ATTRS_30 = new int[]{16843039, 2130968612, 2130968630, 2130968654, 2130968657,
            2130968658, 2130969032, 2130969406};
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_2 = 2;
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_30_INDEX_6 = 6;
    public static final int ATTRS_30_INDEX_7 = 7;

    /**
     * Twenty-six ids: 22 consecutive values from 2130969725 to 2130969746 at positions 0 to 21,
     * then 2130969748, 2130969750, 2130969751 and 2130969752 at 22 to 25, so past position 21 an
     * id no longer equals 2130969725 plus its position.
     */
    public static final int[] ATTRS_31 = new int[]{2130969725, 2130969726, 2130969727, 2130969728, 2130969729,
            2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737,
            2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745,
            2130969746, 2130969748, 2130969750, 2130969751, 2130969752};
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_31_INDEX_1 = 1;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_31_INDEX_3 = 3;
    public static final int ATTRS_31_INDEX_4 = 4;
    public static final int ATTRS_31_INDEX_5 = 5;
    public static final int ATTRS_31_INDEX_6 = 6;
    public static final int ATTRS_31_INDEX_7 = 7;
    public static final int ATTRS_31_INDEX_8 = 8;
    public static final int ATTRS_31_INDEX_9 = 9;
    public static final int ATTRS_31_INDEX_10 = 10;
    public static final int ATTRS_31_INDEX_11 = 11;
    public static final int ATTRS_31_INDEX_12 = 12;
    public static final int ATTRS_31_INDEX_13 = 13;
    public static final int ATTRS_31_INDEX_14 = 14;
    public static final int ATTRS_31_INDEX_15 = 15;
    public static final int ATTRS_31_INDEX_16 = 16;
    public static final int ATTRS_31_INDEX_17 = 17;
    public static final int ATTRS_31_INDEX_18 = 18;
    public static final int ATTRS_31_INDEX_19 = 19;
    public static final int ATTRS_31_INDEX_20 = 20;
    public static final int ATTRS_31_INDEX_21 = 21;
    /**
     * Position 22 holds 2130969748, not 2130969747, because the run of ids breaks here.
     */
    public static final int ATTRS_31_INDEX_22 = 22;
    public static final int ATTRS_31_INDEX_23 = 23;
    public static final int ATTRS_31_INDEX_24 = 24;
    public static final int ATTRS_31_INDEX_25 = 25;

    /**
     * Sixteen ids; constants cover positions 0 to 10, 12 and 14, while 11 (16844165), 13
     * (2130969129) and 15 (2130969812) have none.
     */
    public static final int[] ATTRS_32 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969120, 2130969129, 2130969757,
            2130969812};
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_32_INDEX_2 = 2;
    public static final int ATTRS_32_INDEX_3 = 3;
    public static final int ATTRS_32_INDEX_4 = 4;
    public static final int ATTRS_32_INDEX_5 = 5;
    public static final int ATTRS_32_INDEX_6 = 6;
    public static final int ATTRS_32_INDEX_7 = 7;
    public static final int ATTRS_32_INDEX_8 = 8;
    public static final int ATTRS_32_INDEX_9 = 9;
    public static final int ATTRS_32_INDEX_10 = 10;
    /**
     * Skips 11 and 13 because those positions are unnamed, and no constant follows for the last
     * entry at 15.
     */
    public static final int ATTRS_32_INDEX_12 = 12;
    public static final int ATTRS_32_INDEX_14 = 14;

    /**
     * One id at position 0.
     */
    public static final int[] ATTRS_33 = new int[]{2130969807};
    public static final int ATTRS_33_INDEX_0 = 0;

    /**
     * Sixty-seven ids at positions 0 to 66; the constants omit 57 and 58, which hold 2130969624
     * and 2130969627, the same pair that forms ATTRS_23.
     */
    public static final int[] ATTRS_34 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
            2130968703, 2130968704, 2130968705, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899,
            2130968900, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969047,
            2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969056, 2130969151,
            2130969152, 2130969153, 2130969154, 2130969161, 2130969162, 2130969163, 2130969164, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969517, 2130969527, 2130969528, 2130969529, 2130969540,
            2130969541, 2130969542, 2130969624, 2130969627, 2130969685, 2130969686, 2130969687, 2130969688,
            2130969689, 2130969713, 2130969714, 2130969715};
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_34_INDEX_2 = 2;
    public static final int ATTRS_34_INDEX_3 = 3;
    public static final int ATTRS_34_INDEX_4 = 4;
    public static final int ATTRS_34_INDEX_5 = 5;
    public static final int ATTRS_34_INDEX_6 = 6;
    public static final int ATTRS_34_INDEX_7 = 7;
    public static final int ATTRS_34_INDEX_8 = 8;
    public static final int ATTRS_34_INDEX_9 = 9;
    public static final int ATTRS_34_INDEX_10 = 10;
    public static final int ATTRS_34_INDEX_11 = 11;
    public static final int ATTRS_34_INDEX_12 = 12;
    public static final int ATTRS_34_INDEX_13 = 13;
    public static final int ATTRS_34_INDEX_14 = 14;
    public static final int ATTRS_34_INDEX_15 = 15;
    public static final int ATTRS_34_INDEX_16 = 16;
    public static final int ATTRS_34_INDEX_17 = 17;
    public static final int ATTRS_34_INDEX_18 = 18;
    public static final int ATTRS_34_INDEX_19 = 19;
    public static final int ATTRS_34_INDEX_20 = 20;
    public static final int ATTRS_34_INDEX_21 = 21;
    public static final int ATTRS_34_INDEX_22 = 22;
    public static final int ATTRS_34_INDEX_23 = 23;
    public static final int ATTRS_34_INDEX_24 = 24;
    public static final int ATTRS_34_INDEX_25 = 25;
    public static final int ATTRS_34_INDEX_26 = 26;
    public static final int ATTRS_34_INDEX_27 = 27;
    public static final int ATTRS_34_INDEX_28 = 28;
    public static final int ATTRS_34_INDEX_29 = 29;
    public static final int ATTRS_34_INDEX_30 = 30;
    public static final int ATTRS_34_INDEX_31 = 31;
    public static final int ATTRS_34_INDEX_32 = 32;
    public static final int ATTRS_34_INDEX_33 = 33;
    public static final int ATTRS_34_INDEX_34 = 34;
    public static final int ATTRS_34_INDEX_35 = 35;
    public static final int ATTRS_34_INDEX_36 = 36;
    public static final int ATTRS_34_INDEX_37 = 37;
    public static final int ATTRS_34_INDEX_38 = 38;
    public static final int ATTRS_34_INDEX_39 = 39;
    public static final int ATTRS_34_INDEX_40 = 40;
    public static final int ATTRS_34_INDEX_41 = 41;
    public static final int ATTRS_34_INDEX_42 = 42;
    public static final int ATTRS_34_INDEX_43 = 43;
    public static final int ATTRS_34_INDEX_44 = 44;
    public static final int ATTRS_34_INDEX_45 = 45;
    public static final int ATTRS_34_INDEX_46 = 46;
    public static final int ATTRS_34_INDEX_47 = 47;
    public static final int ATTRS_34_INDEX_48 = 48;
    public static final int ATTRS_34_INDEX_49 = 49;
    public static final int ATTRS_34_INDEX_50 = 50;
    public static final int ATTRS_34_INDEX_51 = 51;
    public static final int ATTRS_34_INDEX_52 = 52;
    public static final int ATTRS_34_INDEX_53 = 53;
    public static final int ATTRS_34_INDEX_54 = 54;
    public static final int ATTRS_34_INDEX_55 = 55;
    public static final int ATTRS_34_INDEX_56 = 56;
    /**
     * Resumes at 59 after the two unnamed positions; ATTRS_34[ATTRS_34_INDEX_59] is 2130969685.
     */
    public static final int ATTRS_34_INDEX_59 = 59;
    public static final int ATTRS_34_INDEX_60 = 60;
    public static final int ATTRS_34_INDEX_61 = 61;
    public static final int ATTRS_34_INDEX_62 = 62;
    public static final int ATTRS_34_INDEX_63 = 63;
    public static final int ATTRS_34_INDEX_64 = 64;
    public static final int ATTRS_34_INDEX_65 = 65;
    public static final int ATTRS_34_INDEX_66 = 66;

    /**
     * Three ids at positions 0 to 2; 16842804 is at position 0 here as in ATTRS_05 and ATTRS_25,
     * so INDEX_0 gives the same id in all three.
     */
    public static final int[] ATTRS_35 = new int[]{16842804, 2130969044, 2130969045};
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_2 = 2;
}

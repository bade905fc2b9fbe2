/*
 * Builds, once during class initialisation, arrays indexed by enum ordinal that give each constant
 * a case number counted from 1, so a switch can branch on mapping[constant.ordinal()].
 */
package app.tasks2;

import app.model.ItemKind;

/* Ordinal-to-case tables for switches over DetailField and ItemKind. */
public abstract class EnumSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from DetailField.values(), and indices 0 to 12 are filled with
        // ordinal plus one, e.g. ordinal 4 maps to 5. Any slot beyond those stays 0.
        int[] mapping = new int[DetailField.values().length];
        mapping[0] = 1;
        mapping[1] = 2;
        mapping[2] = 3;
        mapping[3] = 4;
        mapping[4] = 5;
        mapping[5] = 6;
        mapping[6] = 7;
        mapping[7] = 8;
        mapping[8] = 9;
        mapping[9] = 10;
        mapping[10] = 11;
        mapping[11] = 12;
        mapping[12] = 13;
        $EnumSwitchMapping$0 = mapping;
        // The same scheme is applied to the first ten ItemKind ordinals, 0 to 9 mapping to 1 to
        // 10.
        int[] itemKindMapping = new int[ItemKind.values().length];
        itemKindMapping[0] = 1;
        itemKindMapping[1] = 2;
        itemKindMapping[2] = 3;
        itemKindMapping[3] = 4;
        itemKindMapping[4] = 5;
        itemKindMapping[5] = 6;
        itemKindMapping[6] = 7;
        itemKindMapping[7] = 8;
        itemKindMapping[8] = 9;
        itemKindMapping[9] = 10;
    }
}

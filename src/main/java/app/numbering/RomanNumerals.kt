package app.numbering

import java.util.TreeMap

object RomanNumerals {
    private val ROMAN_MAP = TreeMap<Int, String>()

    init {
        ROMAN_MAP[1000] = "M"
        ROMAN_MAP[900] = "CM"
        ROMAN_MAP[500] = "D"
        ROMAN_MAP[400] = "CD"
        ROMAN_MAP[100] = "C"
        ROMAN_MAP[90] = "XC"
        ROMAN_MAP[50] = "L"
        ROMAN_MAP[40] = "XL"
        ROMAN_MAP[10] = "X"
        ROMAN_MAP[9] = "IX"
        ROMAN_MAP[5] = "V"
        ROMAN_MAP[4] = "IV"
        ROMAN_MAP[1] = "I"
    }

    @JvmStatic
    fun toRoman(number: Int): String {
        // floorKey takes the largest value not above number; e.g. 14 gives X + toRoman(4) = XIV.
        // Numbers below 1 give an empty string.
        val key = ROMAN_MAP.floorKey(number) ?: return ""

        return if (number == key) {
            ROMAN_MAP[number] ?: ""
        } else ROMAN_MAP[key] + toRoman(number - key)
    }
}

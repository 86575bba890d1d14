/*
 * Tests CommonUtil's field validators by giving each one lists of strings it must accept and
 * strings it must refuse. Each assertion uses the input itself as its message, so a failure names
 * the input. The ID card test also tries all eleven possible final characters on every valid card
 * and requires exactly one of them to pass, which pins the check digit.
 */
package com.melverex.busticket;

import com.melverex.busticket.lib.CommonUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The field checks of the order, passenger and login forms. */
public class CommonUtilTest {

    @Test
    public void phoneNameAndDigitChecks() {
        // The accepted numbers have eleven digits and start with 1. The refused ones cover an
        // empty string, a bad second digit, a bad first digit, ten and twelve digits, a letter, a
        // leading space and a country prefix, so nothing is trimmed or stripped before the check.
        for (String ok : new String[]{"13800138000", "19912345678", "15000000000"}) {
            assertTrue(ok, CommonUtil.isCellphone(ok));
        }
        for (String bad : new String[]{"", "12800138000", "23800138000", "1380013800", "138001380001",
                "1380013800a", " 13800138000", "+8613800138000"}) {
            assertFalse(bad, CommonUtil.isCellphone(bad));
        }
        // An inner middle dot is allowed. A single character, Latin letters, a digit, a space, or
        // a dot at either end or doubled are all refused.
        for (String ok : new String[]{"张三", "欧阳娜娜", "阿依古丽·买买提"}) {
            assertTrue(ok, CommonUtil.isName(ok));
        }
        for (String bad : new String[]{"", "张", "Tom", "张3", "张 三", "·张三", "张三·", "张··三"}) {
            assertFalse(bad, CommonUtil.isName(bad));
        }
        assertTrue(CommonUtil.isDigital("0") && CommonUtil.isDigital("123456"));
        for (String bad : new String[]{"", "12a", "-1", "1.5", " 12"}) {
            assertFalse(bad, CommonUtil.isDigital(bad));
        }
    }

    /** One card for each remainder 0..10 of the weighted sum: the whole check-digit table. */
    @Test
    public void idCardNeedsEighteenCharactersAndItsCheckDigit() {
        String[] valid = {"110101199003070011", "110101199003070070", "11010119900307002X",
                "110101199003070089", "110101199003070038", "110101199003070097", "110101199003070046",
                "110101199003071145", "110101199003070054", "110101199003070003", "110101199003070062"};
        for (String id : valid) {
            assertTrue(id, CommonUtil.isValidate18IdCard(id));
            // good counts the accepted candidates among the 11 possible last characters. A count
            // of exactly 1 means the first 17 characters decide the check digit.
            int good = 0;
            for (char c : "0123456789X".toCharArray()) {
                good += CommonUtil.isValidate18IdCard(id.substring(0, 17) + c) ? 1 : 0;
            }
            assertEquals(id, 1, good);
        }
        // A lower-case x is accepted as the check character.
        assertTrue(CommonUtil.isValidate18IdCard("11010519491231002x"));
        // The last case is the first valid card with its first digit changed, so its check digit
        // no longer matches.
        for (String bad : new String[]{"", "11010119900307002", "1101011990030700111", "X10101199003070011",
                "11010119900307001Y", "11010119900307 011", "210101199003070011"}) {
            assertFalse(bad, CommonUtil.isValidate18IdCard(bad));
        }
    }
}

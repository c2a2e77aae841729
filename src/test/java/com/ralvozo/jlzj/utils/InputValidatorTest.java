/*
 * Pins the registration form's input rules with boundary cases. Each valid example is followed by
 * inputs just past a limit: one character too few or too many, or one character of the wrong kind.
 */
package com.ralvozo.jlzj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The registration form's rules, as their messages state them. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void idNumberIs18CharactersWithBirthDateAndCheckCharacter() {
        assertTrue(InputValidator.isValidIdNumber("220102199001011239"));
        // A final X is accepted as the check character in upper or lower case.
        assertTrue(InputValidator.isValidIdNumber("11010519920808456X"));
        assertTrue(InputValidator.isValidIdNumber("11010519920808456x"));
        // Seventeen and nineteen characters both fail, so the length must be exactly 18.
        assertFalse(InputValidator.isValidIdNumber("22010219900101123"));
        assertFalse(InputValidator.isValidIdNumber("2201021990010112390"));
        assertFalse(InputValidator.isValidIdNumber("22010219900101123A"));
        assertFalse(InputValidator.isValidIdNumber("220102199013011239")); // month 13
        assertFalse(InputValidator.isValidIdNumber("220102199001321239")); // day 32
        // The two IDs used for gender differ in the 17th character, 3 in the first and 2 in the
        // second. A 16-character ID gives an empty string, not a gender.
        assertEquals("男", InputValidator.getGenderFromId("220102199001011239"));
        assertEquals("女", InputValidator.getGenderFromId("220102198506152024"));
        assertEquals("", InputValidator.getGenderFromId("2201021985061520"));
    }

    @Test
    public void phoneIsElevenDigitsFromOne() {
        assertTrue(InputValidator.isValidPhone("13800000001"));
        assertFalse(InputValidator.isValidPhone("1380000000"));
        assertFalse(InputValidator.isValidPhone("138000000012"));
        assertFalse(InputValidator.isValidPhone("23800000001"));
        assertFalse(InputValidator.isValidPhone("1380000000a"));
    }

    @Test
    public void nameIsChineseUpToTheLimit() {
        assertTrue(InputValidator.isValidName("李", 15));
        // Fifteen characters pass at a limit of 15 and sixteen fail, so the limit is inclusive.
        // Latin letters and spaces are refused even beside Chinese characters.
        assertTrue(InputValidator.isValidName("李李李李李李李李李李李李李李李", 15));
        assertFalse(InputValidator.isValidName("李李李李李李李李李李李李李李李李", 15));
        assertFalse(InputValidator.isValidName("", 15));
        assertFalse(InputValidator.isValidName("李Li", 15));
        assertFalse(InputValidator.isValidName("李 丽", 15));
    }

    @Test
    public void passwordIsSixToSixteenLettersAndDigitsAndTellsTheRule() {
        assertFalse(InputValidator.isInvalidPassword(RuntimeEnvironment.getApplication(), "abc123"));
        assertFalse(InputValidator.isInvalidPassword(RuntimeEnvironment.getApplication(), "Abcdefgh12345678"));
        // Valid passwords raise no toast, so the latest toast is still null here.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The failures are five characters, seventeen, digits only, letters only, a space and an
        // underscore. Only the last toast is checked, and it states the rule.
        for (String bad : new String[]{"abc12", "Abcdefgh123456789", "12345678", "abcdefgh", "abc 1234", "abc_1234"}) {
            assertTrue(bad, InputValidator.isInvalidPassword(RuntimeEnvironment.getApplication(), bad));
        }
        assertEquals("密码须为6-16位字母和数字的组合", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitNameHasFourChineseAndAtMostFiveLettersOrDigits() {
        // The second name passes with six Chinese characters, full-width brackets and five letters
        // or digits (2, A, B, C, D). The fourth fails with six (A, B, C, 1, 2, 3), and the third
        // fails with only three Chinese characters.
        assertTrue(InputValidator.isValidUnitName("南关医院"));
        assertTrue(InputValidator.isValidUnitName("南关区第2医院（ABCD）"));
        assertFalse(InputValidator.isValidUnitName("南关医"));
        assertFalse(InputValidator.isValidUnitName("南关医院ABC123"));
        assertFalse(InputValidator.isValidUnitName("Hospital"));
    }
}

/*
 * Unit checks, run without the web app, of the validators and of how ParamSymbol strips its marker
 * from a parameter name and wraps a value for a LIKE search.
 */
package com.zendenor.mvc.utils.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendenor.mvc.config.ParamSymbol;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void ipNeedsFourPartsInRange() {
		Validator v = new ValidateIp();
		assertTrue(v.valid("192.168.0.255"));
		assertFalse(v.valid("1.2.3"));
		assertFalse(v.valid("1.2.3.256"));
		assertFalse(v.valid("1..2.3"));
		assertFalse(v.valid(null));
	}

	@Test
	public void numberTypes() {
		assertTrue(new ValidateNum(1).valid("3.14"));
		// With 1, 3.14 passes while 3. fails. With 0, only whole numbers pass, and the empty
		// string counts as valid.
		assertFalse(new ValidateNum(1).valid("3."));
		assertTrue(new ValidateNum(0).valid("42"));
		assertTrue(new ValidateNum(0).valid(""));
		assertFalse(new ValidateNum(0).valid("4.2"));
	}

	@Test
	public void stringLengthAndCharacterRanges() {
		// Length must be 2 to 4 characters. The last two cases show that a maximum of 0 sets no
		// upper limit and that giving no characters allows any character.
		Validator v = new ValidateString(2, 4, 'a', '0', '_');
		assertTrue(v.valid("z9_"));
		assertFalse(v.valid("a"));
		assertFalse(v.valid("abcde"));
		assertFalse(v.valid("aB"));
		assertTrue(new ValidateString(0, 0, '中').valid("汉字"));
		assertTrue(new ValidateString(1, 0).valid("any thing"));
	}

	@Test
	public void defaultsListOnlyThoseValues() {
		assertTrue(new ValidateDefault<String>("a", "b").valid("b"));
		assertFalse(new ValidateDefault<String>("a", "b").valid("c"));
		// With no values listed, nothing is valid.
		assertFalse(new ValidateDefault<String>().valid("a"));
	}

	@Test
	public void paramSymbolKeysAndValues() {
		assertEquals("name", ParamSymbol.LIKE.getParamKey("like_name"));
		// The like_ marker is cut from wherever it sits in the name, so l_like_name keeps its l_
		// prefix.
		assertEquals("l_name", ParamSymbol.LIKE.getParamKey("l_like_name"));
		assertEquals("%ab%", ParamSymbol.LIKE.getParamValue("ab"));
		assertEquals("ab%", ParamSymbol.L_LIKE.getParamValue("ab"));
		assertEquals("%ab", ParamSymbol.R_LIKE.getParamValue("ab"));
		assertEquals(">=", ParamSymbol.GTE.getSymbol());
	}
}

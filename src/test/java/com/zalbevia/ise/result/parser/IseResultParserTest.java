/*
 * Feeds IseResultParser hand-built evaluation XML and checks the IseResult it returns: the
 * chapter's score, rejection flag and except_info code, and each sentence's score and words. One
 * test covers an accepted two-sentence reading, the other a rejected one.
 */
package com.zalbevia.ise.result.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbevia.ise.result.IseResult;
import com.zalbevia.ise.result.entity.IseSentence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The evaluator's XML as the speech evaluation reads it: chapter score, rejection and its code,
 * and each sentence's words with pauses kept for the reader to skip.
 */
@RunWith(RobolectricTestRunner.class)
public class IseResultParserTest {

    /**
     * Wraps the sentence XML in the fixed outer elements and puts chapterAttrs on read_chapter, so
     * each test writes only the parts it varies.
     */
    private static String result(String chapterAttrs, String sentences) {
        return "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"en\" type=\"study\"><rec_paper>"
                + "<read_chapter content=\"good apple\" " + chapterAttrs + ">" + sentences
                + "</read_chapter></rec_paper></read_sentence></xml_result>";
    }

    /**
     * The first sentence puts sil and fil words around good, and good holds a syll with a phone
     * inside it. The count of three shows that the pause words stay in order and that the nested
     * syllable does not become a word of its own.
     */
    @Test
    public void readsScoresOfSentencesAndWordsButNotTheirSyllables() {
        IseResult r = new IseResultParser().parse(result(
                "total_score=\"3.6\" is_rejected=\"false\" except_info=\"0\"",
                "<sentence content=\"good\" total_score=\"4.2\"><word content=\"sil\" total_score=\"0\"/>"
                        + "<word content=\"good\" total_score=\"4.2\"><syll content=\"g uh d\"><phone content=\"g\"/></syll></word>"
                        + "<word content=\"fil\" total_score=\"0\"/></sentence>"
                        + "<sentence content=\"apple\" total_score=\"3.0\"><word content=\"apple\" total_score=\"3.0\"/></sentence>"));

        assertFalse(r.rejected);
        assertEquals("0", r.errorCode);
        assertEquals(3.6f, r.totalScore, 0);
        assertEquals(2, r.sentences.size());
        IseSentence first = r.sentences.get(0);
        assertEquals(4.2f, first.totalScore, 0);
        assertEquals(3, first.words.size());
        assertEquals("sil", first.words.get(0).content);
        assertEquals("good", first.words.get(1).content);
        assertEquals(4.2f, first.words.get(1).totalScore, 0);
        assertEquals("apple", r.sentences.get(1).words.get(0).content);
    }

    /**
     * except_info is kept as a string, so the code is compared as text.
     */
    @Test
    public void rejectedReadingKeepsItsExceptInfoAsTheErrorCode() {
        IseResult r = new IseResultParser().parse(result(
                "total_score=\"0.8\" is_rejected=\"true\" except_info=\"28673\"",
                "<sentence total_score=\"0.8\"><word content=\"good\" total_score=\"0.8\"/></sentence>"));

        assertTrue(r.rejected);
        assertEquals("28673", r.errorCode);
        assertEquals(0.8f, r.totalScore, 0);
    }
}

package com.zalbevia.ise.result.parser;

import android.util.Log;
import android.util.Xml;

import com.zalbevia.ise.result.IseResult;
import com.zalbevia.ise.result.entity.IseSentence;
import com.zalbevia.ise.result.entity.IseWord;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the iFlytek evaluator's XML result for an English read_sentence task, e.g.
 * <pre>
 * &lt;xml_result&gt;&lt;read_sentence lan="en"&gt;&lt;rec_paper&gt;
 *   &lt;read_chapter total_score="3.2" is_rejected="false" except_info="0"&gt;
 *     &lt;sentence total_score="3.2"&gt;&lt;word content="sil" total_score="0"/&gt;&lt;word content="apple" total_score="3.5"/&gt;...
 * </pre>
 * The chapter carries the result's score and rejection; each sentence and word its own score.
 * Elements below a word (syllables, phones) are not read.
 */
public class IseResultParser {

    private static final String TAG = "IseResultParser";

    /**
     * Never returns null: a result that cannot be read to its end keeps what was read before the
     * fault.
     */
    public IseResult parse(String xml) {
        IseResult result = new IseResult();
        IseSentence sentence = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("read_chapter".equals(name)) {
                    result.totalScore = readScore(parser);
                    result.rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                    result.errorCode = parser.getAttributeValue(null, "except_info");
                } else if ("sentence".equals(name)) {
                    sentence = new IseSentence();
                    sentence.totalScore = readScore(parser);
                    result.sentences.add(sentence);
                } else if ("word".equals(name) && sentence != null) {
                    IseWord word = new IseWord();
                    word.content = parser.getAttributeValue(null, "content");
                    word.totalScore = readScore(parser);
                    sentence.words.add(word);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "unreadable evaluation result", e);
        }
        return result;
    }

    /**
     * A missing total_score counts as 0.
     */
    private static float readScore(XmlPullParser parser) {
        String score = parser.getAttributeValue(null, "total_score");
        return score == null ? 0 : Float.parseFloat(score);
    }
}

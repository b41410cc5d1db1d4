package com.zalbevia.view.lrcview;

import com.zalbevia.student.response.vo.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes a song's lyrics from its questions: each question with a timeline is one line, starting
 * at the timeline's start, with the foreign text as the words and the native text as their
 * translation.
 */
public class LrcParser {

    /** The lines in the order they are sung; a question without a timeline has no place in it. */
    public List<LrcLine> parse(List<Question> questions) {
        List<LrcLine> lines = new ArrayList<>();
        if (questions == null) {
            return lines;
        }
        for (Question question : questions) {
            if (question.timeline == null) {
                continue;
            }
            lines.add(new LrcLine(question.timeline.start, orEmpty(question.foreignText),
                    orEmpty(question.nativeText)));
        }
        Collections.sort(lines, new LrcLineComparator());
        return lines;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}

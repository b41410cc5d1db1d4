/*
 * Part of the stand-in for iFlytek MSC's speech evaluator (see SpeechEvaluator): scores a recorded
 * reading of a text from the audio itself and writes the result in iFlytek's ISE XML shape
 * (xml_result / read_sentence / rec_paper / read_chapter / sentence / word), one word element per
 * word of the text, scores from 0 to 5, positions in 10 ms frames.
 */
package com.iflytek.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reading is cut into 10 ms frames; a frame louder than -40 dBFS counts as voiced. The span from
 * the first to the last voiced frame is shared out evenly among the words, in order. A word scores
 * by how much of its share is voiced (70%) and how loud that voice is between -40 and -15 dBFS
 * (30%), times a pace factor: full while a word takes 0.25 to 1.2 s, less the further outside.
 * With no voiced frame the reading is rejected as too quiet (except_info 28673); with more than 1%
 * of the voiced samples at full scale, as too loud (28690).
 */
final class EvaluationScorer {
    private static final int FRAME = SpeechEvaluator.SAMPLE_RATE / 100;
    private static final double VOICE_DB = -40;
    private static final double LOUD_DB = -15;
    private static final Pattern WORD = Pattern.compile("[A-Za-z0-9']+");

    private EvaluationScorer() {
    }

    /** iFlytek's volume (0 to 30) of a piece of 16-bit PCM: -60 dBFS or less is 0, full scale 30. */
    static int volume(byte[] pcm) {
        double db = decibels(samples(pcm), 0, pcm.length / 2);
        return (int) Math.max(0, Math.min(30, (db + 60) / 2));
    }

    static String score(String text, byte[] pcm) {
        short[] samples = samples(pcm);
        int frames = samples.length / FRAME;
        double[] db = new double[frames];
        int firstVoiced = -1;
        int lastVoiced = -1;
        long voicedSamples = 0;
        long clipped = 0;
        for (int f = 0; f < frames; f++) {
            db[f] = decibels(samples, f * FRAME, FRAME);
            if (db[f] > VOICE_DB) {
                if (firstVoiced < 0) {
                    firstVoiced = f;
                }
                lastVoiced = f;
                voicedSamples += FRAME;
                for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
                    if (Math.abs(samples[i]) >= 32000) {
                        clipped++;
                    }
                }
            }
        }
        String exceptInfo = "0";
        if (firstVoiced < 0) {
            exceptInfo = "28673";
        } else if (clipped * 100 > voicedSamples) {
            exceptInfo = "28690";
        }

        // The text's sentences (ended by . ! or ?) and their words, lower-cased without punctuation.
        List<String> sentences = new ArrayList<>();
        List<List<String>> sentenceWords = new ArrayList<>();
        int wordCount = 0;
        for (String sentence : text.split("(?<=[.!?])")) {
            List<String> words = new ArrayList<>();
            Matcher m = WORD.matcher(sentence);
            while (m.find()) {
                words.add(m.group().toLowerCase(Locale.US));
            }
            if (!words.isEmpty()) {
                sentences.add(sentence.trim());
                sentenceWords.add(words);
                wordCount += words.size();
            }
        }

        double span = firstVoiced < 0 ? 0 : lastVoiced - firstVoiced + 1;
        double perWord = wordCount == 0 ? 0 : span / wordCount;
        double seconds = perWord / 100;
        double pace = seconds < 0.25 ? seconds / 0.25 : seconds > 1.2 ? 1.2 / seconds : 1;

        StringBuilder body = new StringBuilder();
        double total = 0;
        int index = 0;
        for (int s = 0; s < sentences.size(); s++) {
            StringBuilder words = new StringBuilder();
            double sentenceTotal = 0;
            int sentenceBegin = -1;
            int sentenceEnd = 0;
            for (String word : sentenceWords.get(s)) {
                int begin = firstVoiced < 0 ? 0 : (int) Math.round(firstVoiced + index * perWord);
                int end = firstVoiced < 0 ? 0 : (int) Math.round(firstVoiced + (index + 1) * perWord);
                double score = "0".equals(exceptInfo) ? wordScore(db, begin, end) * pace : 0;
                words.append(String.format(Locale.US,
                        "<word beg_pos=\"%d\" content=\"%s\" end_pos=\"%d\" index=\"%d\" total_score=\"%.6f\"/>",
                        begin, escape(word), end, index, score));
                sentenceTotal += score;
                sentenceBegin = sentenceBegin < 0 ? begin : sentenceBegin;
                sentenceEnd = end;
                index++;
            }
            int count = sentenceWords.get(s).size();
            body.append(String.format(Locale.US,
                    "<sentence beg_pos=\"%d\" content=\"%s\" end_pos=\"%d\" index=\"%d\" total_score=\"%.6f\" word_count=\"%d\">",
                    sentenceBegin, escape(sentences.get(s)), sentenceEnd, s, sentenceTotal / count, count))
                    .append(words).append("</sentence>");
            total += sentenceTotal;
        }
        return String.format(Locale.US, "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"en\" type=\"study\">"
                        + "<rec_paper><read_chapter beg_pos=\"0\" content=\"%s\" end_pos=\"%d\" except_info=\"%s\""
                        + " is_rejected=\"%b\" total_score=\"%.6f\" word_count=\"%d\">%s</read_chapter></rec_paper>"
                        + "</read_sentence></xml_result>",
                escape(text.trim()), frames, exceptInfo, !"0".equals(exceptInfo),
                wordCount == 0 ? 0 : total / wordCount, wordCount, body);
    }

    /** 0 to 5 from the word's frames [begin, end): 70% voiced share, 30% loudness of the voice. */
    private static double wordScore(double[] db, int begin, int end) {
        int voiced = 0;
        double loudness = 0;
        for (int f = begin; f < end && f < db.length; f++) {
            if (db[f] > VOICE_DB) {
                voiced++;
                loudness += Math.min(1, (db[f] - VOICE_DB) / (LOUD_DB - VOICE_DB));
            }
        }
        if (voiced == 0) {
            return 0;
        }
        return 5 * (0.7 * voiced / Math.max(1, end - begin) + 0.3 * loudness / voiced);
    }

    /** RMS level of samples [from, from + length) in dB below full scale; silence is -100. */
    private static double decibels(short[] samples, int from, int length) {
        if (length <= 0) {
            return -100;
        }
        double sum = 0;
        for (int i = from; i < from + length; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / length);
        return rms < 1 ? -100 : 20 * Math.log10(rms / 32768);
    }

    /** Little-endian 16-bit samples. */
    private static short[] samples(byte[] pcm) {
        short[] samples = new short[pcm.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
        }
        return samples;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

/*
 * Checks DatabaseManager's local store. Evaluations are saved, replaced and deleted on the pair of
 * homework id and question id, and lessons are saved and read back on their two ids, with their
 * status and check sum. A saved evaluation or lesson replaces an earlier row on the same pair of
 * ids instead of adding a second one. Each test uses its own DatabaseManager built on the
 * Robolectric application.
 */
package com.zalbevia.student.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbevia.student.db.Evaluation;
import com.zalbevia.student.db.LessonEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The local store through greenDAO on SQLite: evaluations and lessons are upserted on their two
 * keys, read back and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        // A fresh instance per test: the singleton would outlive the test's application.
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills only the fields the assertions read. The word list is stored as a JSON string and read
     * back unchanged.
     */
    private static Evaluation evaluation(int homeworkId, int questionId, double score, String words) {
        Evaluation e = new Evaluation();
        e.setHomeworkId(homeworkId);
        e.setQuestionId(questionId);
        e.setMachineScore(score);
        e.setWordScoreList(words);
        return e;
    }

    @Test
    public void evaluationsAreUpsertedPerQuestionAndDeleted() {
        db.saveEvaluation(evaluation(7, 1, 2.5, "[{\"word\":\"apple\",\"score\":2.5}]"));
        db.saveEvaluation(evaluation(7, 2, 4.0, "[]"));
        db.saveEvaluation(evaluation(8, 1, 1.0, "[]"));
        // A second take of question 1 replaces the first instead of adding a row.
        db.saveEvaluation(evaluation(7, 1, 3.5, "[{\"word\":\"apple\",\"score\":3.5}]"));

        Evaluation again = db.getEvaluation(7, 1);
        assertEquals(3.5, again.getMachineScore(), 0);
        assertEquals("[{\"word\":\"apple\",\"score\":3.5}]", again.getWordScoreList());
        // Four saves leave two rows for homework 7, because question 1 was stored once.
        assertEquals(2, db.getEvaluations(7).size());

        // Deleting one question leaves the other rows alone.
        db.deleteEvaluation(7, 2);
        assertNull(db.getEvaluation(7, 2));
        db.deleteEvaluations(7);
        assertTrue(db.getEvaluations(7).isEmpty());
        // deleteEvaluations(7) left homework 8's row untouched.
        assertEquals(1.0, db.getEvaluation(8, 1).getMachineScore(), 0);
    }

    @Test
    public void lessonStatusFollowsTheSavedLessonAndResetClearsIt() {
        // A lesson that was never saved reports status 1.
        assertEquals(1, db.getLessonStatus(5, 3));
        db.saveLesson(new LessonEntity(null, 5, 3, 0, 1, "a", new Date()));
        // The second save on the same ids replaces the first, as the status and check sum below
        // show.
        db.saveLesson(new LessonEntity(null, 5, 3, 2, 2, "b", new Date()));

        assertEquals(2, db.getLessonStatus(5, 3));
        assertEquals("b", db.getLesson(5, 3).getCheckSum());
        // Another lesson of book 5 keeps the default status.
        assertEquals(1, db.getLessonStatus(5, 4));

        // resetTables empties the lesson table.
        db.resetTables();
        assertNull(db.getLesson(5, 3));
    }
}

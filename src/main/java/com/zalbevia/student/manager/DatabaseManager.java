/*
 * Single access point to the app's greenDAO SQLite database. Opening it once creates the session
 * and the DAOs that every other method queries through. Lessons and evaluations are upserted by a
 * natural key (lesson and topic ids, or homework and question ids), and books by their primary
 * key. Evaluations can be deleted one at a time or for a whole homework.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalbevia.student.db.BookEntity;
import com.zalbevia.student.db.BookEntityDao;
import com.zalbevia.student.db.DaoMaster;
import com.zalbevia.student.db.DaoSession;
import com.zalbevia.student.db.Evaluation;
import com.zalbevia.student.db.EvaluationDao;
import com.zalbevia.student.db.LessonEntity;
import com.zalbevia.student.db.LessonEntityDao;
import com.zalbevia.student.db.SelectAnswerDao;
import com.zalbevia.student.db.StudentHomeworkEntityDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DatabaseManager {


	/**
	 * Shared instance; the context passed to the first getInstance call is the one used to open
	 * the database.
	 */
	private static DatabaseManager instance;
	private SQLiteDatabase database;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private LessonEntityDao lessonEntityDao;
	private StudentHomeworkEntityDao studentHomeworkEntityDao;
	private BookEntityDao bookEntityDao;
	private SelectAnswerDao selectAnswerDao;
	private EvaluationDao evaluationDao;

	/**
	 * Each constructed manager starts with no session, so initDatabase opens its own helper and
	 * connection.
	 */
	public DatabaseManager(Context context) {
		initDatabase(context);
	}

	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager(context);
				}
			}
		}
		return instance;
	}

	private void initDatabase(Context context) {
		if (daoSession == null) {
			synchronized (DaoSession.class) {
				if (daoSession == null) {
					// greenDAO's DevOpenHelper drops and recreates all tables when the schema
					// version changes, so stored rows do not survive an upgrade.
					DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, "com.zalbevia.student.db", null);
					database = openHelper.getWritableDatabase();
					daoMaster = new DaoMaster(database);
					daoSession = daoMaster.newSession();

					lessonEntityDao = daoSession.getLessonEntityDao();
					studentHomeworkEntityDao = daoSession.getStudentHomeworkEntityDao();
					bookEntityDao = daoSession.getBookEntityDao();
					selectAnswerDao = daoSession.getSelectAnswerDao();
					evaluationDao = daoSession.getEvaluationDao();
				}
			}
		}
	}

	/**
	 * Erases every row by dropping all tables (skipping absent ones) and recreating them; the DAOs
	 * keep working because they stay bound to the same database.
	 */
	public void resetTables() {
		DaoMaster.dropAllTables(database, true);
		DaoMaster.createAllTables(database, true);
	}

	/**
	 * Looks up the one lesson matching both ids; returns null for a null lesson id or when no row
	 * matches.
	 */
	public LessonEntity getLesson(Integer lessonId, int topicId) {
		if (lessonId == null) {
			return null;
		}

		QueryBuilder<LessonEntity> queryBuilder = lessonEntityDao.queryBuilder();
		queryBuilder.where(queryBuilder.and(LessonEntityDao.Properties.LessonId.eq(lessonId), LessonEntityDao.Properties.TopicId.eq(topicId)));
		return queryBuilder.unique();
	}

	public void saveLesson(LessonEntity entity) {
		if (entity != null) {
			LessonEntity exist = getLesson(entity.getLessonId(), entity.getTopicId());
			if (exist != null) {
				// Copying the stored row's primary key makes update overwrite that row instead of
				// relying on whatever id the incoming entity carries.
				entity.setId(exist.getId());
				lessonEntityDao.update(entity);
			} else {
				lessonEntityDao.insert(entity);
			}
		}
	}

	public int getLessonStatus(int lessonId, int topicId) {
		LessonEntity e = getLesson(lessonId, topicId);
		// Returns the stored status unless no row exists or the status is 1, in which case it
		// returns 1; e.g. status 3 gives 3, and a missing lesson gives 1.
		return (e != null && !e.getStatus().equals(1) && e != null) ? e.getStatus() : 1;
	}

	public BookEntity getBook(Long bookId) {
		return bookId == null ?
				null :
				bookEntityDao.queryBuilder().where(BookEntityDao.Properties.Id.eq(bookId)).unique();
	}

	/**
	 * Upserts by primary key; an entity with a null id finds no existing book and is inserted.
	 */
	public void saveBook(BookEntity entity) {
		if (entity != null) {
			if (getBook(entity.getId()) != null) {
				bookEntityDao.update(entity);
			} else {
				bookEntityDao.insert(entity);
			}
		}
	}

	public List<Evaluation> getEvaluations(Integer homeworkId) {
		if (homeworkId == null) {
			return null;
		}
		QueryBuilder<Evaluation> qb = evaluationDao.queryBuilder();
		qb.where(EvaluationDao.Properties.HomeworkId.eq(homeworkId));
		return qb.list();
	}

	public Evaluation getEvaluation(Integer homeworkId, Integer questionId) {

		if (homeworkId == null || questionId == null) {
			return null;
		}
		QueryBuilder<Evaluation> qb = evaluationDao.queryBuilder();
		qb.where(qb.and(EvaluationDao.Properties.HomeworkId.eq(homeworkId), EvaluationDao.Properties.QuestionId.eq(questionId)));
		return qb.unique();
	}

	/**
	 * On this path there is at most one row per homework and question pair, because the existing
	 * row's id is reused for the update.
	 */
	public void saveEvaluation(Evaluation evaluation) {
		if (evaluation != null) {
			Evaluation exist = getEvaluation(evaluation.getHomeworkId(), evaluation.getQuestionId());
			if (exist != null) {
				evaluation.setId(exist.getId());
				evaluationDao.update(evaluation);
			} else {
				evaluationDao.insert(evaluation);
			}
		}
	}

	public void deleteEvaluation(Integer homeworkId, Integer questionId) {
		if (homeworkId == null || questionId == null) {
			return;
		}
		Evaluation exist = getEvaluation(homeworkId, questionId);
		if (exist != null) {
			evaluationDao.delete(exist);
		}
	}

	public void deleteEvaluations(Integer homeworkId) {
		if (homeworkId == null) {
			return;
		}
		List<Evaluation> allData = getEvaluations(homeworkId);
		if (allData != null) {
			// Deletes all evaluations of the homework in one transaction.
			evaluationDao.deleteInTx(allData);
		}
	}
}

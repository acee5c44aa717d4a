/*
 * Maps one row of the answers table to an object. The id constructor reads the row through
 * dbConnection.load. save writes question, state, text and info back through dbConnection.save,
 * which inserts while the id is 0 and updates that row otherwise, and then stores the id it
 * returns. The connection given to a constructor is kept so that later saves can use it.
 */
package de.oelkers.sim;

import java.sql.ResultSet;

/**
 * An answer to a question, a row of the table answers; state tells whether it is correct.
 */
public class certiAnswer {
	dbConnection conn = null;
	int answer = 0;
	int question = 0;
	boolean state = false;
	String atext = "";
	String info = "";

	public static String createTable(dbConnection conn) throws Exception {
		return conn.create("create table answers (answer int not null auto_increment primary key, "
				+ "question int, true_false boolean, atext text, info text)");
	}

	public certiAnswer() {
	}

	public certiAnswer(dbConnection conn) {
		this.conn = conn;
	}

	public certiAnswer(int answer, dbConnection conn) throws Exception {
		this(conn);
		// load throws when no row has this id, so the fields are set only for an existing answer.
		ResultSet rs = conn.load("answers", "answer", answer);
		this.answer = answer;
		question = rs.getInt("question");
		state = rs.getBoolean("true_false");
		atext = rs.getString("atext");
		info = rs.getString("info");
	}

	public int save() {
		// Assigning the result keeps the generated id after the first insert, so a second save
		// updates that row instead of adding another.
		return answer = conn.save("answers", "answer", answer, new String[] { "question",
				"true_false", "atext", "info" }, question, state, atext, info);
	}

	public int save(int question) {
		this.question = question;
		return save();
	}

	public int getAnswerId() {
		return answer;
	}

	public void setAnswerId(int answer) {
		this.answer = answer;
	}

	public void setQuestionId(int question) {
		this.question = question;
	}

	public boolean getAnswerState() {
		return state;
	}

	public void setAnswerState(boolean state) {
		this.state = state;
	}

	public String getAnswerText() {
		return atext;
	}

	public void setAnswerText(String atext) {
		this.atext = atext;
	}

	public String getAnswerInfo() {
		return info;
	}

	public void setAnswerInfo(String info) {
		this.info = info;
	}
}

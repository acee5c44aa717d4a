/*
 * Maps a question row together with its answers and an optional picture. Loading by id reads the
 * row and decodes the picture blob with ImageIO when it isn't null. It then loads every answer
 * whose question column holds this id, in id order, as certiAnswer objects. save writes the row's
 * columns, turning the picture into PNG bytes first, and keeps the id that dbConnection.save
 * returns. The answers in the list are not written by save; each one is saved on its own with its
 * question id.
 */
package de.oelkers.sim;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * A question of a category with its answers and an optional picture, a row of the table
 * question; the picture is kept in its blob as PNG bytes.
 */
public class certiQuestion {
	dbConnection conn = null;
	int question = 0;
	int category = 0;
	String qtext = "";
	String note = "";
	int nrCorrectAnswer = 0;
	Image picture = null;
	/**
	 * Filled only by the loading constructor; getAnswers hands out this list itself, so changes a
	 * caller makes to it show here.
	 */
	ArrayList<certiAnswer> answers = new ArrayList<certiAnswer>();

	public static String createTable(dbConnection conn) throws Exception {
		return conn.create("create table question (question int not null auto_increment primary key, "
				+ "category int, qtext text, note text, no_ok int, picture longblob)");
	}

	public certiQuestion(dbConnection conn) {
		this.conn = conn;
	}

	public certiQuestion(int question, dbConnection conn) throws Exception {
		this(conn);
		ResultSet rs = conn.load("question", "question", question);
		this.question = question;
		category = rs.getInt("category");
		qtext = rs.getString("qtext");
		note = rs.getString("note");
		nrCorrectAnswer = rs.getInt("no_ok");
		// A null blob leaves picture null, so gotPicture reports false for a question saved
		// without a picture.
		byte[] bytes = rs.getBytes("picture");
		if (bytes != null)
			picture = ImageIO.read(new ByteArrayInputStream(bytes));
		PreparedStatement select = conn.getConnection().prepareStatement(
				"select answer from answers where question = ? order by answer");
		select.setInt(1, question);
		ResultSet answerSet = select.executeQuery();
		// Each certiAnswer constructor runs a load query of its own while answerSet is still being
		// read.
		while (answerSet.next())
			answers.add(new certiAnswer(answerSet.getInt("answer"), conn));
	}

	public int save() {
		return question = conn.save("question", "question", question, new String[] { "category",
				"qtext", "note", "no_ok", "picture" }, category, qtext, note, nrCorrectAnswer,
				pictureBytes());
	}

	/**
	 * The picture as PNG bytes, null when there is none; ImageIcon waits until a picture that is
	 * still loading is complete.
	 */
	byte[] pictureBytes() {
		if (picture == null)
			return null;
		Image loaded = new ImageIcon(picture).getImage();
		// After ImageIcon's wait, getWidth(null) and getHeight(null) give the loaded size, so a 30
		// by 20 picture is redrawn into a 30 by 20 ARGB buffer that ImageIO can encode.
		BufferedImage image = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		image.getGraphics().drawImage(loaded, 0, 0, null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", bytes);
		} catch (IOException e) {
			// The IOException is wrapped unchecked so that save can call this method without
			// declaring throws.
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	public ArrayList<certiAnswer> getAnswers() {
		return answers;
	}

	public int getQuestionId() {
		return question;
	}

	public void setQuestionId(int question) {
		this.question = question;
	}

	public int getCategoryId() {
		return category;
	}

	public void setCategoryId(int category) {
		this.category = category;
	}

	public String getQuestionText() {
		return qtext;
	}

	public void setQuestionText(String qtext) {
		this.qtext = qtext;
	}

	public String getQuestionInfo() {
		return note;
	}

	public void setQuestionInfo(String note) {
		this.note = note;
	}

	public int getNrCorrectAnswer() {
		return nrCorrectAnswer;
	}

	public void setNrCorrectAnswer(int nrCorrectAnswer) {
		this.nrCorrectAnswer = nrCorrectAnswer;
	}

	public Image getPicture() {
		return picture;
	}

	public void setPicture(Image picture) {
		this.picture = picture;
	}

	public boolean gotPicture() {
		return picture != null;
	}
}

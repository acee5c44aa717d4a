/*
 * Builds two scratch databases, fills the target with an unrelated type so copied rows need fresh
 * ids, then drives the transfer window by its buttons and reads the target back. createDatabase
 * repoints adminCerti.conn, so each database is filled right after it is made, and the target is
 * reconnected before the checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Database > transfer, from one scratch database into another that already holds rows.
 */
public class transferTest {
	/**
	 * Saves one question in the category and hangs two answers off the returned id, with only
	 * orange marked right to match the one correct answer.
	 */
	static int question(dbConnection conn, int category, BufferedImage picture) {
		certiQuestion question = new certiQuestion(conn);
		question.setCategoryId(category);
		question.setQuestionText("which color?");
		question.setNrCorrectAnswer(1);
		question.setPicture(picture);
		int id = question.save();
		for (String text : new String[] { "orange", "blue" }) {
			certiAnswer answer = new certiAnswer(conn);
			answer.setAnswerText(text);
			answer.setAnswerState(text.equals("orange"));
			answer.save(id);
		}
		return id;
	}

	@Test
	public void transferCopiesTypesWithAllBelowThemUnderNewIds() throws Exception {
		testSupport.createDatabase("certi_target");
		dbConnection conn = adminCerti.conn;
		// This unrelated type, category and question stay in the target, so the copy cannot reuse
		// source ids; the query below skips this type by id.
		int old = new certiType(conn).save(0, "", "", "", "C_OLD", "");
		question(conn, new certiCategory(conn).save(0, old, "old", ""), null);

		testSupport.createDatabase("certi_source");
		// createDatabase moved adminCerti.conn to the new database, so the local handle is taken
		// again.
		conn = adminCerti.conn;
		int type = new certiType(conn).save(0, "Associate", "7", "50", "C_SRC", "65");
		int category = new certiCategory(conn).save(0, type, "basics", "first steps");
		BufferedImage picture = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		// One orange pixel at (3, 4) lets the check below prove the picture was copied.
		picture.setRGB(3, 4, Color.ORANGE.getRGB());
		int question = question(conn, category, picture);

		transferDb[] window = new transferDb[1];
		testSupport.edt(() -> window[0] = new transferDb());
		// With neither database connected yet, transfer only reports that a connection is needed.
		assertTrue(testSupport.clickForMessage(window[0], "transfer").startsWith(
				"I need to active database connection to transfer data."));
		window[0].loginDb1.dbName.setText("certi_source");
		window[0].loginDb2.dbName.setText("certi_target");
		testSupport.click(window[0], "source DB");
		testSupport.click(window[0], "target DB");
		assertTrue(window[0].buttonLine.db1Connected && window[0].buttonLine.db2Connected);
		testSupport.click(window[0], "transfer");
		String log = window[0].log.getText();
		testSupport.click(window[0], "close");
		assertFalse(window[0].isDisplayable());

		// The program's connection still points at the source, so it is moved to the target for
		// the read-back.
		testSupport.edt(() -> adminCerti.connectToDB("localhost", "3306", "certi_target",
				"sapquestion", testSupport.PASSWORD));
		List<String> types = testSupport.column("select concat_ws('|', type, name, ttext, version, "
				+ "subversion, percent) from type where type <> ?", old);
		assertEquals(1, types.size());
		// concat_ws joined with |, so index 0 is the new type id, 1 the name, and 2 to 5 ttext,
		// version, subversion and percent.
		String[] copied = types.get(0).split("\\|");
		// The copied name is the source name followed by a date-time stamp and the source database
		// name.
		assertTrue(copied[1], copied[1].matches(
				"C_SRC - transfered: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d from certi_source"));
		assertEquals("Associate|7|50|65", String.join("|", Arrays.copyOfRange(copied, 2, 6)));
		// The log pairs each source type id with its new id, tab-separated.
		assertTrue(log.contains("old Id: " + type + "\tnew Id: " + copied[0]));

		List<String> categories = testSupport.column("select category from category where type = ? "
				+ "and ctext = 'basics' and info = 'first steps'", copied[0]);
		assertEquals(1, categories.size());
		certiQuestion target = new certiQuestion(Integer.parseInt(testSupport.column(
				"select question from question where category = ?", categories.get(0)).get(0)),
				adminCerti.conn);
		assertTrue(target.getQuestionId() != question);
		assertEquals("which color?", target.getQuestionText());
		assertEquals(1, target.getNrCorrectAnswer());
		assertEquals(Color.ORANGE.getRGB(), ((BufferedImage) target.getPicture()).getRGB(3, 4));
		assertEquals(2, target.getAnswers().size());
		// The test expects answers in saving order, orange first.
		assertEquals("orange", target.getAnswers().get(0).getAnswerText());
		assertTrue(target.getAnswers().get(0).getAnswerState());
		assertFalse(target.getAnswers().get(1).getAnswerState());
	}
}

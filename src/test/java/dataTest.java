/*
 * Drives the admin GUI against one database created for the class and checks the effects in MySQL
 * through count and column queries. The tests share state: the connection set when the database
 * was created, and the question and prepare tabs loaded from it. Types, categories and questions
 * are made either through the forms or directly with the model classes' save(0, ...) calls. They
 * are then opened with loadData(level, id), with 1 for a type, 2 for a category and 3 for a
 * question. Each test uses type names of its own, such as C_QUEST or C_DELETE, so all of them can
 * share one database.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Creating a database, editing types, categories and questions in the question tab, deleting
 * them from its tree, and defining simulations in the prepare tab.
 */
public class dataTest {
	static final String DB = "certi_data";
	static createDB form = null;

	@BeforeClass
	public static void database() throws Exception {
		form = testSupport.createDatabase(DB);
	}

	/**
	 * Counts the rows of table that match a where clause whose ? marks take values in order;
	 * count("simulation", "1") counts the whole table.
	 */
	static int count(String table, String where, Object... values) throws Exception {
		return Integer.parseInt(testSupport.column("select count(*) from " + table + " where "
				+ where, values).get(0));
	}

	@Test
	public void createDBMakesTablesAndTriggersAsTheUser() throws Exception {
		assertEquals("close", form.button.getText());
		// Each string must appear in the creation log, from the create database statement through
		// to the closing message.
		for (String statement : new String[] { "create database `" + DB + "`", "?@'%'",
				"create table resultPerCategory", "CREATE TRIGGER deleteAnswers", DB + " created" })
			assertTrue(statement, form.log.getText().contains(statement));
		// Seven tables matches the number of tables the createTable methods define; four triggers
		// must exist in the schema as well.
		assertEquals(7, count("information_schema.tables", "table_schema = ?", DB));
		assertEquals(4, count("information_schema.triggers", "trigger_schema = ?", DB));
		assertTrue(adminCerti.conn.getUrl().endsWith(DB));
	}

	@Test
	public void createDBTakesNameAndPasswordAsTyped() throws Exception {
		// The database is dropped first so that the creation starts from a fresh name on every
		// run.
		new dbConnection("mysql", "localhost", "3306", testSupport.ADMIN, testSupport.PASSWORD)
				.execute("drop database if exists `certi-typed`");
		createDB[] other = new createDB[1];
		testSupport.edt(() -> other[0] = new createDB());
		other[0].adminUser.setText(testSupport.ADMIN);
		other[0].adminPassword.setText(testSupport.PASSWORD);
		other[0].dbName.setText("certi-typed");
		// Quotes in the user name and password test that both are used exactly as typed;
		// connecting afterwards with these same values proves it.
		other[0].userName.setText("sap'typed");
		other[0].password.setText("it's");
		other[0].password2.setText("it's");
		testSupport.click(other[0], "create DB");
		// The log serves as the assertion message, so a failed creation shows what went wrong.
		assertEquals(other[0].log.getText(), "close", other[0].button.getText());
		ResultSet tables = new dbConnection("mysql", "localhost", "3306", "certi-typed", "sap'typed",
				"it's").executeQuery("select count(*) from information_schema.tables where "
						+ "table_schema = database()");
		assertTrue(tables.next());
		assertEquals(7, tables.getInt(1));
		other[0].dispose();
	}

	@Test
	public void createDBRefusesWhatItCantUse() throws Exception {
		createDB[] other = new createDB[1];
		testSupport.edt(() -> other[0] = new createDB());
		other[0].password2.setText("other");
		assertEquals("passsword confirmation failed!", testSupport.clickForMessage(other[0],
				"create DB"));
		other[0].password2.setText(testSupport.PASSWORD);
		other[0].userName.setText("");
		assertEquals("Please fill all Fields", testSupport.clickForMessage(other[0], "create DB"));
		// Neither refusal writes anything to the log.
		assertEquals("", other[0].log.getText());
		testSupport.click(other[0], "cancel");
		assertTrue(!other[0].isDisplayable());
	}

	@Test
	public void questionTabSavesTypeCategoryAndQuestionWithPicture() throws Exception {
		question tab = adminCerti.questionTab;
		testSupport.command(tab, tab, "NEW TYPE");
		typePanel type = (typePanel) tab.editPane.getViewport().getView();
		type.name.setText("c_quest");
		type.percent.setText("60");
		testSupport.click(type, "save");
		// The saved name comes back in upper case, and the tree's root shows the selected type.
		assertEquals("C_QUEST", type.name.getText());
		assertEquals("C_QUEST", tab.getSelectedType());
		JTree tree = (JTree) testSupport.find(tab, c -> c instanceof JTree);
		assertEquals("C_QUEST", tree.getModel().getRoot().toString());
		int typeId = type.typeId;
		type.percent.setText("70");
		testSupport.click(type, "save");
		// Saving again must update the same row, so the id stays the same and the database holds
		// one row with percent 70, such as "12 70" for id 12.
		assertEquals(typeId, type.typeId);
		assertEquals(Arrays.asList(typeId + " 70"), testSupport.column(
				"select concat(type, ' ', percent) from type where name = ?", "C_QUEST"));

		testSupport.command(tab, tab, "NEW CATEGORY");
		categoryForm category = (categoryForm) tab.editPane.getViewport().getView();
		category.ctext.setText("basics");
		testSupport.click(category, "save");
		assertEquals(1, count("category", "category = ? and type = ? and ctext = 'basics'",
				category.categoryId, type.typeId));

		testSupport.command(tab, tab, "NEW QUESTION");
		questionForm question = (questionForm) tab.editPane.getViewport().getView();
		((JTextArea) question.scrollList.get(0).getScrollText().getViewport().getView())
				.setText("which color?");
		// A 30 by 20 picture with one orange pixel lets the test check both size and content after
		// the PNG round trip through the blob.
		BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 4, Color.ORANGE.getRGB());
		File file = File.createTempFile("picture", ".png");
		ImageIO.write(image, "png", file);
		// uploadPicture is queued rather than run and awaited, so the test can find its file
		// chooser and approve the file on the event thread.
		SwingUtilities.invokeLater(tab::uploadPicture);
		JFileChooser chooser = testSupport.dialog(JFileChooser.class);
		testSupport.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		testSupport.click(question, "save");
		int questionId = question.questionId;
		assertEquals(1, count("question", "category = ? and qtext = 'which color?'",
				category.categoryId));
		BufferedImage stored = (BufferedImage) new certiQuestion(questionId, adminCerti.conn)
				.getPicture();
		assertEquals(30, stored.getWidth());
		assertEquals(20, stored.getHeight());
		assertEquals(Color.ORANGE.getRGB(), stored.getRGB(3, 4));

		testSupport.edt(tab::deletePicture);
		testSupport.click((questionForm) tab.editPane.getViewport().getView(), "save");
		// After deleting and saving, the blob column must be null, which certiQuestion maps back
		// to no picture.
		assertEquals(1, count("question", "question = ? and picture is null", questionId));

		// With a category open instead of a question, uploading is refused with a message.
		testSupport.edt(() -> tab.loadData(2, category.categoryId));
		assertEquals("please select a question", testSupport.message(tab::uploadPicture));
	}

	@Test
	public void questionFormStoresEachAnswerOnce() throws Exception {
		dbConnection conn = adminCerti.conn;
		question tab = adminCerti.questionTab;
		int type = new certiType(conn).save(0, "", "", "", "C_ANSWER", "");
		int category = new certiCategory(conn).save(0, type, "answers", "");
		testSupport.edt(() -> {
			tab.loadData(conn);
			tab.loadData(2, category);
		});
		testSupport.command(tab, tab, "NEW QUESTION");
		questionForm form = (questionForm) tab.editPane.getViewport().getView();
		// Two clicks give three entries in scrollList: index 0 holds the question text, and 1 and
		// 2 hold the answers.
		testSupport.click(form, "add Answer");
		testSupport.click(form, "add Answer");
		for (int index = 1; index < 3; index++)
			((JTextArea) form.scrollList.get(index).getScrollText().getViewport().getView())
					.setText("answer " + index);
		form.scrollList.get(1).getCbState().setSelected(true);
		testSupport.click(form, "save");
		int id = form.questionId;
		// Only the first answer was ticked, so true_false reads 1 for it and 0 for the second, in
		// id order.
		assertEquals(Arrays.asList("answer 1 1", "answer 2 0"), testSupport.column("select "
				+ "concat(atext, ' ', true_false) from answers where question = ? order by answer", id));

		testSupport.edt(() -> tab.loadData(3, id));
		questionForm opened = (questionForm) tab.editPane.getViewport().getView();
		assertEquals(3, opened.scrollList.size());
		// Reopening and saving without changes must update the two answers, not add copies of
		// them.
		testSupport.click(opened, "save");
		assertEquals(2, count("answers", "question = ?", id));
		// The delete button of the first answer removes its row at once, without a save.
		testSupport.edt(() -> opened.scrollList.get(1).getDelButton().doClick());
		assertEquals(Arrays.asList("answer 2 0"), testSupport.column("select "
				+ "concat(atext, ' ', true_false) from answers where question = ?", id));
	}

	@Test
	public void deletingATreeNodeRemovesWhatHangsBelowIt() throws Exception {
		dbConnection conn = adminCerti.conn;
		question tab = adminCerti.questionTab;
		int type = new certiType(conn).save(0, "", "", "", "C_DELETE", "");
		int category = new certiCategory(conn).save(0, type, "to delete", "");
		int[] questions = new int[2];
		for (int index = 0; index < 2; index++) {
			certiQuestion question = new certiQuestion(conn);
			question.setCategoryId(category);
			questions[index] = question.save();
			// Each question gets one answer so that the removal of answers can be checked.
			new certiAnswer(conn).save(questions[index]);
		}
		// A simulation row named after the type lets the test check that deleting the type removes
		// it too.
		testSupport.update("insert into simulation values ('C_DELETE', ?)", "" + category);
		testSupport.edt(() -> tab.loadData(conn));

		testSupport.edt(() -> tab.loadData(3, questions[0]));
		testSupport.command(tab, tab, "DELETE QUESTION");
		assertEquals(0, count("question", "question = ?", questions[0]));
		assertEquals(0, count("answers", "question = ?", questions[0]));
		assertEquals(1, count("question", "question = ?", questions[1]));

		testSupport.edt(() -> tab.loadData(2, category));
		testSupport.command(tab, tab, "DELETE CATEGORY to delete");
		assertEquals(0, count("category", "category = ?", category));
		assertEquals(0, count("question", "category = ?", category));
		// Deleting the category removes its remaining question and that question's answer, while
		// the type stays.
		assertEquals(0, count("answers", "question = ?", questions[1]));
		assertEquals(1, count("type", "type = ?", type));

		// A fresh category is added so the type deletion has something below it to remove.
		new certiCategory(conn).save(0, type, "second", "");
		testSupport.edt(() -> tab.loadData(1, type));
		testSupport.command(tab, tab, "DELETE TYPE C_DELETE");
		assertEquals(0, count("type", "type = ?", type));
		assertEquals(0, count("category", "type = ?", type));
		assertEquals(0, count("simulation", "name = 'C_DELETE'"));
	}

	@Test
	public void prepareDefinesTheSimulationOfAType() throws Exception {
		dbConnection conn = adminCerti.conn;
		prepare tab = adminCerti.prepareTab;
		int type = new certiType(conn).save(0, "", "", "", "C_PREP", "");
		int first = new certiCategory(conn).save(0, type, "first", "");
		int second = new certiCategory(conn).save(0, type, "second", "");
		// Of a result eight days old and one six days old, only the newer is left once the tab has
		// loaded and the type is chosen.
		testSupport.update("insert into result (type, participant, starttime) values "
				+ "(?, 'old', now() - interval 8 day), (?, 'new', now() - interval 6 day)", type, type);
		testSupport.edt(() -> {
			tab.loadData(conn);
			tab.comboBox.setSelectedItem("C_PREP");
		});
		assertEquals(Arrays.asList("new"), testSupport.column("select participant from result"));
		assertEquals(2, tab.arrCheckBox.size());

		testSupport.click(tab, "select all");
		testSupport.click(tab, "save");
		// The chosen categories are stored as their ids joined by commas, such as "41,42", both in
		// the table and in definedSimulations.
		assertEquals(Arrays.asList(first + "," + second), testSupport.column(
				"select categories from simulation where name = 'C_PREP'"));
		assertEquals(first + "," + second, tab.definedSimulations.get("C_PREP"));
		testSupport.click(tab, "unselect all");
		assertTrue(!tab.arrCheckBox.get(0).isSelected() && !tab.arrCheckBox.get(1).isSelected());
		// clean DB empties the simulation table, as the count over "1" shows.
		testSupport.click(tab, "clean DB");
		assertEquals(0, count("simulation", "1"));
	}
}

/*
 * Drives a jZip_2 frame the way a user would, pressing menu items and dialog buttons from helper
 * threads because modal dialogs block the calling thread. Each test builds its zip fixtures and
 * plain files in a temporary folder, calls the frame's archive methods directly, then checks the
 * list items, on-screen labels and archive contents. start, menu, dialog and press work as a set:
 * a helper thread blocks in a modal show, dialog waits for the DialogManager, press hides it, and
 * the test joins the thread.
 */
package jZip;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs in target/, the folder that holds jZip.jar (see pom.xml), so Help and jZip.ini are the program's own.
public class jZipTest {

	/**
	 * A fresh directory for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void firstStart(){

		// Removing the saved preferences makes every test start with first-run defaults.
		new File("jZip.ini").delete();

	}

	@After
	public void close(){

		// Disposing each frame also disposes the dialogs it owns, so dialog() in the next test
		// cannot find a stale window.
		for(Frame frame : Frame.getFrames())
			frame.dispose();

	}

	@Test
	public void startOffersMenuAndOpenZip() throws Exception{

		jZip_2 frame = start();

		assertTrue(frame.isShowing());

		assertSame(frame, frame.listManager.getParent());

		assertEquals("File", frame.getMenuBar().getMenu(0).getLabel());

		assertEquals("Tools", frame.getMenuBar().getMenu(1).getLabel());

	}

	@Test
	public void aboutShowsVersionAndOKClosesIt() throws Exception{

		jZip_2 frame = start();

		// Runs on its own thread because the About dialog is modal and blocks its caller until OK
		// hides it.
		Thread menu = menu(frame, "About");

		DialogManager dialog = dialog();

		assertEquals("jZip version 1.01", ((Label)all(dialog, Label.class).elementAt(0)).getText());

		press(dialog, "OK");

		menu.join(5000);

		assertFalse(dialog.isShowing());

		// The handler thread must have returned once OK hid the dialog.
		assertFalse(menu.isAlive());

	}

	@Test
	public void preferencesOKAppliesAndCancelKeeps() throws Exception{

		jZip_2 frame = start();

		Thread menu = menu(frame, "Preferences");

		DialogManager dialog = dialog();

		((Choice)all(dialog, Choice.class).elementAt(2)).select("14");

		// The third Choice in depth-first order sets the list font size, which the next asserts
		// check.
		press(dialog, "OK");

		menu.join(5000);

		assertEquals(14, frame.listManager.getFont().getSize());

		menu = menu(frame, "Preferences");

		dialog = dialog();

		assertEquals("14", ((Choice)all(dialog, Choice.class).elementAt(2)).getSelectedItem());

		((Choice)all(dialog, Choice.class).elementAt(2)).select("10");

		press(dialog, "Cancel");

		menu.join(5000);

		// Cancel keeps 14 even though the Choice was set to 10.
		assertEquals(14, frame.fontSize);

	}

	@Test
	public void helpShowsTextFromJarAndOKRemovesIt() throws Exception{

		jZip_2 frame = start();

		menu(frame, "Help").join(5000);

		// The path is relative to target/, the folder the tests run in.
		String help = new String(Files.readAllBytes(new File("../src/main/resources/jZipHelp.txt").toPath()));

		assertEquals(help, frame.textManager.getText());

		assertSame(frame, frame.footerPanel.getParent());

		// OK on the footer removes both the help text and the footer from the frame.
		press(frame.footerPanel, "OK");

		assertNull(frame.textManager.getParent());

		assertNull(frame.footerPanel.getParent());

	}

	@Test
	public void openZipListsSortedWithSizes() throws Exception{

		jZip_2 frame = start();

		frame.archiveFile = zip(folder.newFile("t.zip"), "alpha.txt", "Beta.txt", "sub/", "sub/nums.txt").getPath();

		frame.openArchive();

		// Files appear with a trailing space and directory entries with a "> Dir: " prefix.
		assertArrayEquals(new String[]{"alpha.txt ", "Beta.txt ", "> Dir: sub/", "sub/nums.txt "}, frame.listManager.getItems());

		frame.showRatio = frame.showCompressed = frame.showOriginal = 1;

		frame.openArchive();

		// The original size is 900 because content repeats the 9-character "alpha.txt" 100 times.
		assertTrue(frame.listManager.getItem(0), frame.listManager.getItem(0).matches("alpha\\.txt \\( \\d+% \\d+ 900 \\)"));

	}

	@Test
	public void newZipThenAddFileWritesAndLists() throws Exception{

		jZip_2 frame = start();

		// as New Zip leaves it once its dialog names the file
		frame.archiveFile = new File(folder.getRoot(), "new.zip").getPath();

		frame.newFileFlag = true;

		frame.timedMessage("Created new zip");

		// write stores each file's own name as its content, so the entry later reads back as
		// "a.txt".
		frame.processFile(write("a.txt").getPath());

		frame.newFileFlag = false;

		frame.openArchive();

		frame.processFile(write("b.txt").getPath());

		frame.openArchive();

		assertArrayEquals(new String[]{"a.txt ", "b.txt "}, frame.listManager.getItems());

		assertEquals("a.txt", read(new File(frame.archiveFile), "a.txt"));

		// With includeDirectory at its default 0 the folder is dropped, so the entry is stored as
		// plain "xa.txt".
		frame.processFile(write("sub/xa.txt").getPath());

		// A missing file leaves the archive as it was; the next assert finds only three entries.
		frame.processFile(new File(folder.getRoot(), "gone.txt").getPath());

		assertArrayEquals(new String[]{"a.txt", "b.txt", "xa.txt"}, names(new File(frame.archiveFile)));

		// No temporary archive may be left next to the zip.
		assertFalse(new File(folder.getRoot(), "jZiptemp.zip").exists());

	}

	@Test
	public void addDirectoryAddsItsFilesButNotTheZip() throws Exception{

		jZip_2 frame = start();

		write("a.txt");

		write("b.txt");

		write("sub/c.txt");

		frame.archiveFile = zip(folder.newFile("d.zip"), "old.txt").getPath();

		frame.openArchive();

		// The zip sits in the folder being added, yet the list shows neither d.zip nor sub/c.txt.
		frame.processDirectory(folder.getRoot().getPath() + File.separator);

		frame.openArchive();

		assertArrayEquals(new String[]{"a.txt ", "b.txt ", "old.txt "}, frame.listManager.getItems());

		// A link pointing to a file that doesn't exist must add nothing.
		Files.createSymbolicLink(new File(folder.getRoot(), "link.txt").toPath(), new File(folder.getRoot(), "gone.txt").toPath());

		frame.processDirectory(folder.getRoot().getPath() + File.separator);

		frame.openArchive();

		assertArrayEquals(new String[]{"a.txt ", "b.txt ", "old.txt "}, frame.listManager.getItems());

		assertFalse(new File(folder.getRoot(), "jZiptemp.zip").exists());

	}

	@Test
	public void extractSelectedThenAllButNothingOutside() throws Exception{

		jZip_2 frame = start();

		File dir = folder.getRoot();

		frame.archiveFile = zip(folder.newFile("t.zip"), "alpha.txt", "Beta.txt", "sub/", "sub/nums.txt").getPath();

		frame.openArchive();

		frame.listManager.select(1);

		frame.extractSelectedFiles();

		// An extracted item is rewritten with a " > " prefix and "  Done" suffix.
		assertEquals(" > Beta.txt  Done", frame.listManager.getItem(1));

		assertEquals(content("Beta.txt"), new String(Files.readAllBytes(new File(dir, "Beta.txt").toPath())));

		assertFalse(new File(dir, "alpha.txt").exists());

		frame.extractAllFiles();

		// With includeDirectory 0, sub/nums.txt is extracted straight into the folder as nums.txt.
		assertArrayEquals(new String[]{" > alpha.txt  Done", " > Beta.txt  Done", "> Dir: sub/", " > nums.txt  Done"}, frame.listManager.getItems());

		assertEquals(content("sub/nums.txt"), new String(Files.readAllBytes(new File(dir, "nums.txt").toPath())));

		frame.includeDirectory = 1;

		// An entry naming the parent folder, inside a zip one level down, would land in dir; the
		// asserts check that it is not written and that its item is unchanged.
		frame.archiveFile = zip(new File(folder.newFolder("in"), "o.zip"), "../x.txt").getPath();

		frame.openArchive();

		frame.extractAllFiles();

		assertFalse(new File(dir, "x.txt").exists());

		assertEquals("../x.txt ", frame.listManager.getItem(0));

	}

	@Test
	public void deleteOneThenEveryEntry() throws Exception{

		jZip_2 frame = start();

		frame.archiveFile = zip(folder.newFile("t.zip"), "a.txt", "b.txt").getPath();

		frame.openArchive();

		frame.listManager.select(0);

		frame.deleteSelectedFromZip();

		assertArrayEquals(new String[]{"b.txt "}, frame.listManager.getItems());

		assertEquals(content("b.txt"), read(new File(frame.archiveFile), "b.txt"));

		frame.listManager.select(0);

		frame.deleteSelectedFromZip();

		// Deleting the last entry leaves a message in the list and a label, and the file keeps a
		// single "/" entry.
		assertArrayEquals(new String[]{"No entries in zip"}, frame.listManager.getItems());

		assertEquals(1, says(frame, "Zip is empty"));

		ZipFile zipFile = new ZipFile(frame.archiveFile);

		assertEquals("/", zipFile.entries().nextElement().getName());

		assertEquals(1, zipFile.size());

		zipFile.close();

		File bad = zip(folder.newFile("bad.zip"), "a.txt", "b.txt");

		byte [] bytes = Files.readAllBytes(bad.toPath());

		// Changes bytes 40 to 45 while the listing still reads both entries; the delete must then
		// leave the file and the list exactly as they were.
		for(int count = 40; count < 46; count++)
			bytes[count] ^= 0x55;

		Files.write(bad.toPath(), bytes);

		frame.archiveFile = bad.getPath();

		frame.openArchive();

		frame.listManager.select(1);

		frame.deleteSelectedFromZip();

		assertArrayEquals(bytes, Files.readAllBytes(bad.toPath()));

		assertArrayEquals(new String[]{"a.txt ", "b.txt "}, frame.listManager.getItems());

	}

	@Test
	public void firstStartDefaultsAndSavedPreferencesReadBack() throws Exception{

		jZip_2 frame = start();

		assertEquals(10, frame.listManager.getFont().getSize());

		// The first run has every one of these flags at 0.
		assertEquals(0, frame.extractTo + frame.includeDirectory + frame.showRatio + frame.showCompressed + frame.showOriginal);

		frame.fontSize = 12;

		frame.extractTo = 1;

		frame.extractDirectory = "/x/";

		frame.includeDirectory = 2;

		frame.showRatio = frame.showCompressed = frame.showOriginal = 1;

		// Writes jZip.ini, which the next start reads back.
		frame.saveProperties();

		frame.dispose();

		frame = start();

		assertEquals(12, frame.listManager.getFont().getSize());

		assertEquals("/x/", frame.extractDirectory);

		// Sums to 6 only if the saved values were read back.
		assertEquals(1 + 2 + 1 + 1 + 1, frame.extractTo + frame.includeDirectory + frame.showRatio + frame.showCompressed + frame.showOriginal);

	}

	@Test
	public void jobsWithNoZipAskForOne() throws Exception{

		jZip_2 frame = start();

		// a file that is not a zip opens to an error and stays as it was
		File notes = write("notes.txt");

		frame.archiveFile = notes.getPath();

		frame.openArchive();

		// A delete with a non-zip open must not touch the file.
		frame.deleteSelectedFromZip();

		assertEquals("notes.txt", new String(Files.readAllBytes(notes.toPath())));

		for(Runnable job : new Runnable[]{frame::addFileToZip, frame::extractAllFiles, frame::extractSelectedFiles, frame::deleteSelectedFromZip}){

			job.run();

			// Exactly one prompt label; removeMessage clears it so the next job's count starts
			// from zero.
			assertEquals(1, says(frame, "Please open a zip file"));

			frame.removeMessage();

		}

	}

	@Test
	public void addFileKeepsNoneAbsoluteOrRelativePath() throws Exception{

		jZip_2 frame = start();

		String nums = write("src/sub/nums.txt").getPath();

		// Drops the first character and uses forward slashes, the form mode 1 entries are expected
		// to take.
		String root = folder.getRoot().getPath().substring(1).replace('\\', '/');

		// Per mode: the name only, the absolute path with a folder entry, or the path below the
		// temporary root where the zip also lives.
		String[][] entries = {{"nums.txt"}, {root + "/src/sub/", root + "/src/sub/nums.txt"}, {"src/sub/", "src/sub/nums.txt"}};

		for(int mode = 0; mode < 3; mode++){

			frame.includeDirectory = mode;

			// zip with no names makes an empty archive for each mode.
			frame.archiveFile = zip(new File(folder.getRoot(), mode + ".zip")).getPath();

			frame.processFile(nums);

			assertArrayEquals(entries[mode], names(new File(frame.archiveFile)));

		}

		// a second file in the same folder keeps its folder's one entry
		frame.processFile(write("src/sub/more.txt").getPath());

		// more.txt is added after the folder's existing entry, with no second "src/sub/" entry.
		assertArrayEquals(new String[]{"src/sub/", "src/sub/nums.txt", "src/sub/more.txt"}, names(new File(frame.archiveFile)));

	}

	/**
	 * The constructor runs on its own thread because it shows a modal start dialog; pressing
	 * "Menu" lets it return, and the join makes the stored frame visible here.
	 */
	jZip_2 start() throws Exception{

		final jZip_2 [] frame = new jZip_2[1];

		Thread main = new Thread(){

			public void run(){

				frame[0] = new jZip_2();

			}

		};

		main.start();

		DialogManager dialog = dialog();

		assertNotNull(find(dialog, "Open Zip"));

		press(dialog, "Menu");

		main.join(5000);

		return frame[0];

	}

	DialogManager dialog() throws Exception{

		// Polls up to 100 times at 100 ms for a showing DialogManager.
		for(int tries = 0; tries < 100; tries++){

			for(Window window : Window.getWindows()){

				if(!(window instanceof DialogManager && window.isShowing()))
					continue;

				// a dialog shows before its modal loop starts; a button pressed in between would hide it for good
				Thread.sleep(500);

				return (DialogManager)window;

			}

			Thread.sleep(100);

		}

		throw new AssertionError("no dialog");

	}

	/**
	 * Returns the started thread so the caller can handle any dialog first and join it afterwards.
	 */
	Thread menu(jZip_2 frame, String label){

		for(int count = 0; count < frame.getMenuBar().getMenuCount(); count++){

			Menu menu = frame.getMenuBar().getMenu(count);

			for(int item = 0; item < menu.getItemCount(); item++){

				final MenuItem menuItem = menu.getItem(item);

				if(!menuItem.getLabel().equals(label))
					continue;

				Thread thread = new Thread(){

					public void run(){

						menuItem.dispatchEvent(new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, menuItem.getLabel()));

					}

				};

				thread.start();

				return thread;

			}

		}

		throw new AssertionError("no menu item " + label);

	}

	void press(Container container, String label){

		Button button = find(container, label);

		// The label is the action command, so DialogManager stores it as the pressed button's
		// text.
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));

	}

	Button find(Container container, String label){

		for(Object button : all(container, Button.class))

			if(((Button)button).getLabel().equals(label))

				return (Button)button;

		throw new AssertionError("no button " + label);

	}

	/**
	 * Searches depth-first through nested containers; the elementAt indexes in the tests rely on
	 * this order.
	 */
	Vector all(Container container, Class type){

		Vector found = new Vector();

		for(Component component : container.getComponents()){

			if(type.isInstance(component))
				found.addElement(component);

			if(component instanceof Container)
				found.addAll(all((Container)component, type));

		}

		return found;

	}

	int says(jZip_2 frame, String text){

		int count = 0;

		for(Object label : all(frame, Label.class))

			if(((Label)label).getText().equals(text))
				count++;

		return count;

	}

	/**
	 * Repeats the name 900 / length times, e.g. "b.txt" 180 times for 900 bytes; names whose
	 * length does not divide 900 give fewer bytes.
	 */
	String content(String name){

		StringBuffer text = new StringBuffer();

		for(int count = 0; count < 900 / name.length(); count++)
			text.append(name);

		return text.toString();

	}

	File write(String name) throws Exception{

		File file = new File(folder.getRoot(), name);

		file.getParentFile().mkdirs();

		Files.write(file.toPath(), name.getBytes());

		return file;

	}

	/**
	 * Entries ending in "/" are directories and get no data.
	 */
	File zip(File file, String... names) throws Exception{

		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(file));

		for(String name : names){

			zipOut.putNextEntry(new ZipEntry(name));

			if(!name.endsWith("/"))
				zipOut.write(content(name).getBytes());

			zipOut.closeEntry();

		}

		zipOut.close();

		return file;

	}

	String[] names(File file) throws Exception{

		Vector names = new Vector();

		ZipFile zipFile = new ZipFile(file);

		for(Enumeration entries = zipFile.entries(); entries.hasMoreElements(); )
			names.addElement(((ZipEntry)entries.nextElement()).getName());

		zipFile.close();

		return (String[])names.toArray(new String[0]);

	}

	String read(File file, String name) throws Exception{

		ZipFile zipFile = new ZipFile(file);

		ZipEntry entry = zipFile.getEntry(name);

		// The buffer is sized from the entry's recorded size and filled completely by readFully.
		byte [] bytes = new byte[(int)entry.getSize()];

		new DataInputStream(zipFile.getInputStream(entry)).readFully(bytes);

		String text = new String(bytes);

		zipFile.close();

		return text;

	}

}

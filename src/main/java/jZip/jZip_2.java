package jZip;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

class jZip_2 extends Frame implements ActionListener, ItemListener, WindowListener, Runnable{

	String archiveFile, extractDirectory, zipDirectory, addFile;
	ZipInputStream zipIn; 
	ZipOutputStream zipOut;
	ListManager listManager;
	TextManager textManager;
	FooterPanel footerPanel;
	Label label, timedLabel; 
	Dimension screenSize; 

	Properties props;
	Vector names, sizes, isDirs;	
	Thread messageThread;
	File archive, tempArchive, sourceFile;
	int selectedIndex, fontSize, includeDirectory, extractTo, showRatio, showCompressed, showOriginal;
	boolean newFileFlag;
	
        public static void main(String[] args){

		new jZip_2();

	}

	jZip_2(){

		super("jZip");
	
		addWindowListener(this);

		MenuBar menuBar = new MenuBar();
		MenuItem menuItem;
		Menu menu;
	
		setMenuBar(menuBar);

		menu = new Menu("File");

   
		menuItem = new MenuItem("New Zip", new MenuShortcut(KeyEvent.VK_N));
		menuItem.addActionListener(this);
		menu.add(menuItem);
   

		menuItem = new MenuItem("Open Zip", new MenuShortcut(KeyEvent.VK_O));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("Add File", new MenuShortcut(KeyEvent.VK_A));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("Add Directory", new MenuShortcut(KeyEvent.VK_G));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("Extract All", new MenuShortcut(KeyEvent.VK_X));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("Extract Selected", new MenuShortcut(KeyEvent.VK_Y));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("Delete Selected", new MenuShortcut(KeyEvent.VK_D));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("Close", new MenuShortcut(KeyEvent.VK_E));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuBar.add(menu);

		
		menu = new Menu("Tools");

		menuItem = new MenuItem("Preferences", new MenuShortcut(KeyEvent.VK_P));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("Help", new MenuShortcut(KeyEvent.VK_H));
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new MenuItem("About", new MenuShortcut(KeyEvent.VK_T));
		menuItem.addActionListener(this);
		menu.add(menuItem);


		menuBar.add(menu);
		
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	                                                 
		if(screenSize.width > 640)
			screenSize.width = 640;

		if(screenSize.height > 480)
			screenSize.height = 480;

		setSize(screenSize);

		show();

		loadProperties();

		listManager = new ListManager();
		setListManager();
		listManager.setFont(new Font("Dialog", Font.PLAIN, fontSize));
		listManager.setMultipleMode(true);
		listManager.addActionListener(this);
		listManager.addItemListener(this);
	
		newFileFlag = false;
	
		initialScreen();	

	}

	void initialScreen(){

		String titleText = "jZip by ExampleWare";


		if(screenSize.height == 200)

			titleText = "jZip";

		DialogManager dialogManager = new DialogManager(this, titleText);

		dialogManager.addText("");
		dialogManager.addText("");

		dialogManager.addButton("Menu");

		dialogManager.addButton("Open Zip");

		dialogManager.centerShow();

		if(dialogManager.checkButtonText().equals("Menu")){
			dialogManager.dispose();
			return;
		}

		dialogManager.dispose();

		getArchive(false);
			
		openArchive();


	}

	void setListManager(){

		setLayout(new BorderLayout());

      		add(listManager, "Center");

		pack();
		show();
		listManager.requestFocus();

	}

	void getArchive(boolean newFile){

		FileDialog fileDialog;
			
		if(newFile)
			fileDialog = new FileDialog(this, "New zip", FileDialog.SAVE);
		else
			fileDialog = new FileDialog(this, "Open zip", FileDialog.LOAD);

        	fileDialog.show();

		if (fileDialog.getFile() == null) 
			return;

		archiveFile = fileDialog.getDirectory() + fileDialog.getFile();

		fileDialog.dispose();

		if(newFile){

			if(!(archiveFile.endsWith(".zip") || archiveFile.endsWith(".jar")))

				archiveFile += ".zip";


			newFileFlag = true;

			listManager.removeAll();

      			listManager.add("No entries in zip");				

			timedMessage("Created new zip");

		}

	}
	
	void openArchive(){


		if(archiveFile == null)
			return;

		listManager.removeAll();

		names = new Vector();
		sizes = new Vector();
		isDirs = new Vector();
		
		archive = new File(archiveFile);

		untimedMessage("Opening...");
		
		setZipDirectory();

		long actual = 0, compressed = 0;
		String output = "";

		try{

			ZipFile zipFile = new ZipFile(archive);

       			Enumeration entries = zipFile.entries();

       			while(entries.hasMoreElements()){

          			ZipEntry zip = (ZipEntry) entries.nextElement();

				names.addElement(zip.getName());

				output = "";

				compressed = zip.getCompressedSize();

				actual = zip.getSize();

				if(showRatio == 1 || showCompressed == 1 || showOriginal == 1)
					
					output += "(";

				if(actual > 0){

					if(showRatio == 1){

						long ratio = 100 * (actual - compressed) / actual;

						output += " " + String.valueOf(ratio) + "%";

					}

					if(showCompressed == 1)						

						output += " " + String.valueOf(compressed);

					if(showOriginal == 1)

						output += " " + String.valueOf(actual);

				}

				if(showRatio == 1 || showCompressed == 1 || showOriginal == 1)

					output += " )";

       				sizes.addElement(output);
				isDirs.addElement(new Boolean(zip.isDirectory()));

			}

			zipFile.close();					

		}

		catch(IOException e){
		
			removeMessage();
			
			System.out.println(e);

			timedMessage(e.getMessage());

			archiveFile = null;
		
			return;
			
		}

		sortString(names, sizes, isDirs, 0, names.size()-1, false);

        	for(int counter = 0; counter < names.size(); counter++ ){
     
			if((Boolean)isDirs.elementAt(counter))

				listManager.add("> Dir: " + names.elementAt(counter));

			else

				listManager.add(names.elementAt(counter) 

					+ " " + sizes.elementAt(counter));

       		}

		removeMessage();

		listManager.requestFocus();

	}

	void setZipDirectory(){

		if(archive == null)
			return;
	
		zipDirectory = extractDirectory.replace('\\','/');

		if(extractTo == 0)
			zipDirectory = archive.getParent();

		if(!zipDirectory.endsWith("/"))
			zipDirectory += "/";

	}

	String parseName(String zipName){
	
		String output = zipName;
	
		if(includeDirectory == 0)

			output = zipName.substring(zipName.lastIndexOf("/") + 1);
	
		if(includeDirectory == 2){
		
			String zipPath = dropRoot(archive.getParent().replace('\\','/'));
			
			if(zipPath.length() > 0 && zipName.indexOf(zipPath) > -1)
			
				output = zipName.substring(zipPath.length() + 1);
		
		}
		
		return output;
	
	}

	

	String dropRoot(String path){

		return path.substring(path.replace('\\','/').indexOf("/") + 1);

	}

	void extractAllFiles(){

		if(archiveFile == null){
			timedMessage("Please open a zip file");
			return;
		}


		for(int count = 0; count < listManager.getItemCount(); count++)
			listManager.select(count);

		extractSelectedFiles();


	}

	void extractSelectedFiles(){

		if(archiveFile == null){
			timedMessage("Please open a zip file");
			return;
		}

		archive = new File(archiveFile);

		if(!archive.exists())
			return;

		if(listManager.getItemCount() == 0){

			timedMessage("No items selected");

			return;			

		}

		untimedMessage("Extracting...");

		boolean [] isSelected = new boolean[listManager.getItemCount()];

		byte [] buffer = new byte[4096];

		int count, bytesRead;

		ZipEntry zip;


		for(count = 0; count < listManager.getItemCount(); count++)

			isSelected[count] = listManager.isIndexSelected(count);

		try {

			zipIn = new ZipInputStream(new
			 BufferedInputStream(new FileInputStream(archive), 8192));

			while((zip = zipIn.getNextEntry()) != null){

				count = 0;

				while(count < names.size() && !names.elementAt(count).equals(zip.getName()))

					count++;

				if(isSelected[count]){

					String nameToWrite = parseName(zip.getName());

					String zipName = zipDirectory + nameToWrite;

					File extractFile = new File(zipName.replace('/', File.separatorChar));
				
					if(zip.isDirectory()){

						listManager.deselect(count);

						continue;

					}

					if(!isInsideDirectory(extractFile, zipDirectory.replace('/', File.separatorChar))){

						listManager.deselect(count);

						continue;

					}

					new File(extractFile.getParent()).mkdirs();
				
					BufferedOutputStream bufOut = new BufferedOutputStream(new FileOutputStream(extractFile), 8192);

					while ((bytesRead = zipIn.read(buffer)) != -1)

						bufOut.write(buffer, 0, bytesRead);

					bufOut.close();

					String newText = " > " + nameToWrite + "  Done";

					listManager.replaceItem(newText, count);

				}

			}

			zipIn.close();

		}

		catch(IOException e){

			removeMessage();

			System.out.println(e);

			timedMessage(e.getMessage());

			return;

		}

		removeMessage();

		listManager.requestFocus();

	}

	private boolean isInsideDirectory(File file, String directory) throws IOException{

		String base = new File(directory).getCanonicalPath();

		if(!base.endsWith(File.separator))
			base += File.separator;

		return file.getCanonicalPath().startsWith(base);

	}

	void addFileToZip(){


		if(archiveFile == null){
			timedMessage("Please open a zip file");
			return;
		}

                FileDialog filePicker = new FileDialog (this, "Add File", FileDialog.LOAD);
                
		if(addFile != null)
			filePicker.setFile(addFile);

                filePicker.show();
                
		if (filePicker.getFile() == null) 
			return;
                
                addFile = filePicker.getDirectory() + filePicker.getFile() ;

		filePicker.dispose();

		processFile(addFile);
		
		newFileFlag = false;

		openArchive();


	}

	void processFile(String nameToAdd){
	

		archive = new File(archiveFile);
		tempArchive = new File(archive.getParent() + "/" + "jZiptemp.zip");
		sourceFile = new File(nameToAdd);

		String dirName = dropRoot(sourceFile.getParent()).replace('\\', '/') + "/";

		boolean dirAdded = false;

		byte [] buffer = new byte[4096];

		int bytesRead;

		ZipEntry zip;

		try{

			zipOut = new ZipOutputStream(new BufferedOutputStream(new 
				FileOutputStream(tempArchive), 8192));

			if(!newFileFlag){

				untimedMessage("Reading zip");

				zipIn = new ZipInputStream(new BufferedInputStream(new 

					FileInputStream(archive), 8192));

				//copy old entries

				while ((zip = zipIn.getNextEntry()) != null) {
		
					if(zip.getName().equals(parseName(dropRoot(nameToAdd).replace('\\', '/'))))

						continue;

					ZipEntry copyEntry = new ZipEntry(zip.getName());

					if(!zip.isDirectory()){

						copyEntry.setTime(zip.getTime());

						zipOut.putNextEntry(copyEntry);

						while ((bytesRead = zipIn.read(buffer)) != -1)
	
							zipOut.write(buffer, 0, bytesRead);

						zipOut.flush();

						zipOut.closeEntry();

					}

					else{
						
						if(zip.getName().equals(parseName(dirName)))
	
							dirAdded = true;


						copyEntry.setTime(zip.getTime());

						zipOut.putNextEntry(copyEntry);

						zipOut.flush();

						zipOut.closeEntry();

					}

					zipIn.closeEntry();

				}

				zipIn.close();

			}

			//add new entry

			removeMessage();

			untimedMessage("Adding file...");

			if(!dirAdded && includeDirectory > 0){
			
				if(dirName.length() > 1  && parseName(dirName).length() > 0){

					ZipEntry dirEntry = new ZipEntry(parseName(dirName));

					zipOut.putNextEntry(dirEntry);

					zipOut.flush();

					zipOut.closeEntry();
				
				}

			}

			String zipName = parseName(dropRoot(nameToAdd).replace('\\','/'));

			if(zipName.indexOf("jZiptemp.zip") == -1 && !nameToAdd.equals(archiveFile)){

				ZipEntry addEntry = new ZipEntry(zipName);

				addEntry.setTime(sourceFile.lastModified());

				zipOut.putNextEntry(addEntry);

				BufferedInputStream bufferedInput = new BufferedInputStream(new FileInputStream(sourceFile), 8192);

				while ((bytesRead = bufferedInput.read(buffer)) != -1)

					zipOut.write(buffer, 0, bytesRead);

				bufferedInput.close();

				zipOut.flush();

				zipOut.closeEntry();

			}

			zipOut.finish();
			zipOut.close();

		}

		catch(IOException e){

			System.out.println(e);

			removeMessage();

			timedMessage(e.getMessage());

			tempArchive.delete();

			return;

		}

		archive.delete();
		tempArchive.renameTo(archive);

		removeMessage();

	}

	void addDirectoryToZip(){


		if(archiveFile == null){
			timedMessage("Please open a zip file");
			return;
		}

                FileDialog filePicker = new FileDialog (this, "Add Directory", FileDialog.LOAD);
                
		if(addFile != null)
			filePicker.setFile(addFile);

                filePicker.show();
                
		if (filePicker.getFile() == null) 
			return;
                
		String directory = filePicker.getDirectory();

		filePicker.dispose();

		processDirectory(directory);
		
		newFileFlag = false;

		openArchive();


	}

	void processDirectory(String nameToAdd){
	

		archive = new File(archiveFile);
		tempArchive = new File(archive.getParent() + "/" + "jZiptemp.zip");
		sourceFile = new File(nameToAdd);

		String dirs[] = sourceFile.list();

		int fileCount = dirs.length;

		String currentDirName = dropRoot(nameToAdd).replace('\\', '/');

		boolean dirAdded = false;

		byte [] buffer = new byte[4096];

		int bytesRead;

		ZipEntry zip;

		try{

			zipOut = new ZipOutputStream(new BufferedOutputStream(new 
				FileOutputStream(tempArchive), 8192));

			if(!newFileFlag){

				untimedMessage("Reading zip");

				zipIn = new ZipInputStream(new BufferedInputStream(new 
					FileInputStream(archive), 8192));

				//copy old entries

				while ((zip = zipIn.getNextEntry()) != null) {

					boolean inSelected = false;

					for(int count = 0; count < fileCount; count++){

						String subDirName = nameToAdd + dirs[count];
						
						String newParseName = parseName(dropRoot(subDirName).replace('\\', '/'));
		
						if(zip.getName().equals(newParseName))

							inSelected = true;

					}
		
					if(inSelected || zip.getName().indexOf("jZiptemp.zip") > -1)

						continue;

					ZipEntry copyEntry = new ZipEntry(zip.getName());

					if(!zip.isDirectory()){

						zipOut.putNextEntry(copyEntry);

						copyEntry.setTime(zip.getTime());

						while ((bytesRead = zipIn.read(buffer)) != -1)
	
							zipOut.write(buffer, 0, bytesRead);

						zipOut.flush();

						zipOut.closeEntry();

					}

					else{
						
						if(zip.getName().equals(parseName(currentDirName)))
	
							dirAdded = true;

						zipOut.putNextEntry(copyEntry);

						copyEntry.setTime(zip.getTime());

						zipOut.flush();

						zipOut.closeEntry();

					}

					zipIn.closeEntry();

				}

				zipIn.close();

			}

			//add new entry

			removeMessage();

			untimedMessage("Adding directory...");

			if(!dirAdded && includeDirectory > 0){
			
				if(currentDirName.length() > 1 && parseName(currentDirName).length() > 0){

					ZipEntry dirEntry = new ZipEntry(parseName(currentDirName));

					zipOut.putNextEntry(dirEntry);

					zipOut.flush();

					zipOut.closeEntry();
				
				}	

			}

			String tempArchiveName = archiveFile.replace('\\','/');

			tempArchiveName = tempArchiveName.substring(tempArchiveName.lastIndexOf("/") + 1);

			for(int counter = 0; counter < fileCount; counter++){

				File current = new File(nameToAdd + dirs[counter]);

				if(current.isDirectory())
					continue;

				String newParseName = parseName(dropRoot(nameToAdd + dirs[counter]).replace('\\', '/'));

				if(newParseName.indexOf("jZiptemp.zip") > -1 || newParseName.indexOf(tempArchiveName) > -1)
					continue;

				ZipEntry addEntry = new ZipEntry(newParseName);

				addEntry.setTime(current.lastModified());

				zipOut.putNextEntry(addEntry);

				BufferedInputStream bufferedInput = new BufferedInputStream(new FileInputStream(current), 8192);

				while ((bytesRead = bufferedInput.read(buffer)) != -1)
	
					zipOut.write(buffer, 0, bytesRead);

				bufferedInput.close();

				zipOut.flush();

				zipOut.closeEntry();

			}

			zipOut.finish();
			zipOut.close();

		}

		catch(IOException e){

			System.out.println(e);

			removeMessage();

			timedMessage(e.getMessage());

			tempArchive.delete();

			return;

		}

		archive.delete();
		tempArchive.renameTo(archive);

		removeMessage();

	}

	void deleteSelectedFromZip(){

		if(archiveFile == null){
			timedMessage("Please open a zip file");
			return;
		}

		archive = new File(archiveFile);

		if(!archive.exists())
			return;

		untimedMessage("Deleting...");

		File tempArchive = new File(archive.getParent() + "/" + "jZiptemp.zip");

		boolean [] isSelected = new boolean[listManager.getItemCount()];

		byte [] buffer = new byte[4096];

		int count, bytesRead;

		boolean complete = false;

		ZipEntry zip;

		for(count = 0; count < listManager.getItemCount(); count++)

			isSelected[count] = listManager.isIndexSelected(count);

			try{

				zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive), 8192));

				zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempArchive), 8192));

				newFileFlag = true;
			
				while((zip = zipIn.getNextEntry()) != null){

					count = 0;

					while(count < names.size() && !names.elementAt(count).equals(zip.getName()))

						count++;

					if(!isSelected[count]){

						newFileFlag = false;

						ZipEntry updateEntry = new ZipEntry(zip.getName());

						zipOut.putNextEntry(updateEntry);

						updateEntry.setTime(zip.getTime());

						if(zip.isDirectory()){

							zipIn.closeEntry();

							zipOut.flush();

							zipOut.closeEntry();

							continue;

						}
					
						while ((bytesRead = zipIn.read(buffer)) != -1)

							zipOut.write(buffer, 0, bytesRead);

						zipIn.closeEntry();

						zipOut.flush();

						zipOut.closeEntry();

					}

				}

				zipIn.close();

				complete = true;

				if(newFileFlag)

					throw new IOException("Zip is empty");

				zipOut.finish();
				zipOut.close();

				removeMessage();

			}

			catch(IOException e){

				removeMessage();

				timedMessage(e.getMessage());

				// only a zip read to its end with nothing kept is empty; after any other error the zip stays as it was

				complete = complete && newFileFlag;

				newFileFlag = complete;

				if(complete){

					listManager.removeAll();

					listManager.add("No entries in zip");

				}

			}

			finally{

				if(newFileFlag){

					// nothing left: write a single "/" entry

					try{

						zipIn.close();

						ZipEntry updateEntry = new ZipEntry("/");

						zipOut.putNextEntry(updateEntry);

						zipOut.close();

					}

					catch(IOException e){}

				}

				if(complete){

					archive.delete();
					tempArchive.renameTo(archive);

				}

				else

					tempArchive.delete();

				if(!newFileFlag)

					openArchive();

			}

	}
	
	void loadProperties(){
		
		props = new Properties();
		
		File propertiesFile = new File("jZip.ini");
		
		if(propertiesFile.exists()){
		
			try {	
				
				BufferedInputStream propertiesInput = new BufferedInputStream(new 
				FileInputStream(propertiesFile), 8192);
			
				props.load(propertiesInput);
				
				propertiesInput.close();
				
			}
			
			catch(IOException e){
			}
			
			
		}
		
		extractTo = getInt("extractTo");
		
		extractDirectory = props.getProperty("extractDirectory");
		
		includeDirectory = getInt("includeDirectory");
		
		fontSize = getInt("fontSize");
		
		showRatio = getInt("showRatio");
		
		showCompressed = getInt("showCompressed");
		
		showOriginal = getInt("showOriginal");
		
		if(extractTo == -1)
		
			extractTo = 0;
		
		if(extractDirectory == null)
		
			extractDirectory = "c:\\jZip\\";
		
		if(includeDirectory == -1)
		
			includeDirectory = 0;
		
		if(fontSize == -1)
		
			fontSize = 10;
		
		if(showRatio == -1)
		
			showRatio = 0;
		
		if(showCompressed == -1)
		
			showCompressed = 0;

		if(showOriginal == -1)
		
			showOriginal = 0;
		
	}
	
	void saveProperties(){
		
		untimedMessage("Saving preferences...");
		
		props = new Properties();
		
		File propertiesFile = new File("jZip.ini");
		
		putInt("extractTo", extractTo);
		
		props.put("extractDirectory", extractDirectory);
		
		putInt("includeDirectory", includeDirectory);
		
		putInt("fontSize", fontSize);
		
		putInt("showRatio", showRatio);
		
		putInt("showCompressed", showCompressed);
		
		putInt("showOriginal", showOriginal);
		
		try {	
			
			FilterOutputStream propertiesOutput = new BufferedOutputStream(new 
			FileOutputStream(propertiesFile), 8192);
			
			props.save(propertiesOutput,"jZip properties file - do not edit");

			propertiesOutput.close();		
				
		}
		
		catch(IOException e){
			
			System.out.println(e);
			
			untimedMessage(e + " in saveProperties");
			
		}
	
		removeMessage();
		
	}
	
	void showPreferences(){
	
		DialogManager dialogManager = new DialogManager(this, "Preferences");
	
		Choice choice, includeChoice, fontChoice, ratioChoice, compressedChoice, originalChoice;
		TextField textField;
	
		choice = dialogManager.addChoice("Extract to directory");
		
		dialogManager.addChoiceItem(choice, "Current");
		
		dialogManager.addChoiceItem(choice, "Default");

		dialogManager.setSelectedChoice(choice, extractTo);		
		
		textField = dialogManager.addTextField("Default directory", extractDirectory);
	
		includeChoice = dialogManager.addChoice("Include sub-directories");
		
		dialogManager.addChoiceItem(includeChoice, "None");
		
		dialogManager.addChoiceItem(includeChoice, "Absolute");

		dialogManager.addChoiceItem(includeChoice, "Relative");

		dialogManager.setSelectedChoice(includeChoice, includeDirectory);

		fontChoice = dialogManager.addChoice("Font size");
		
		dialogManager.addChoiceItem(fontChoice, "10");
		
		dialogManager.addChoiceItem(fontChoice, "12");

		dialogManager.addChoiceItem(fontChoice, "14");	
		
		if(fontSize == 10)
	
			dialogManager.setSelectedChoice(fontChoice, 0);	

		if(fontSize == 12)
	
			dialogManager.setSelectedChoice(fontChoice, 1);
		
		if(fontSize == 14)
	
			dialogManager.setSelectedChoice(fontChoice, 2);

		ratioChoice = dialogManager.addChoice("Show ratio");

		dialogManager.addChoiceItem(ratioChoice, "No");

		dialogManager.addChoiceItem(ratioChoice, "Yes");
		
		dialogManager.setSelectedChoice(ratioChoice, showRatio);

		compressedChoice = dialogManager.addChoice("Show compressed size");

		dialogManager.addChoiceItem(compressedChoice, "No");

		dialogManager.addChoiceItem(compressedChoice, "Yes");
		
		dialogManager.setSelectedChoice(compressedChoice, showCompressed);
	
		originalChoice = dialogManager.addChoice("Show original size");

		dialogManager.addChoiceItem(originalChoice, "No");

		dialogManager.addChoiceItem(originalChoice, "Yes");
		
		dialogManager.setSelectedChoice(originalChoice, showOriginal);
	
		dialogManager.addOKCancelButtons();	
	
		dialogManager.centerShow();
	
		if(dialogManager.checkButtonText().equals("Cancel")){
		
			dialogManager.dispose();
			
			return;
			
		}
				
		extractTo = dialogManager.getSelectedChoiceItem(choice);
		
		extractDirectory = dialogManager.getUserText(textField);
		
		setZipDirectory();

		includeDirectory = dialogManager.getSelectedChoiceItem(includeChoice);
	
		int fontIndex = dialogManager.getSelectedChoiceItem(fontChoice);	

		if(fontIndex == 0)
			
			fontSize = 10;

		if(fontIndex == 1)
			
			fontSize = 12;

		if(fontIndex == 2)
			
			fontSize = 14;

		listManager.setFont(new Font("Dialog", Font.PLAIN, fontSize));

		showRatio = dialogManager.getSelectedChoiceItem(ratioChoice);	
		showCompressed = dialogManager.getSelectedChoiceItem(compressedChoice);
		showOriginal = dialogManager.getSelectedChoiceItem(originalChoice);

		dialogManager.dispose();

		openArchive(); //refresh

	}

	void showHelp(){

		File helpFile = new File("jZip.jar");

		if(!helpFile.exists()){

			timedMessage("Could not find help file");			

			return;

		}

		untimedMessage("Loading help");

	        textManager = new TextManager("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

		textManager.setFont(new Font("Dialog", Font.PLAIN, fontSize));

		textManager.setEditable(false);

		byte [] buffer = new byte[4096];

		int bytesRead;

		long helpSize = 0;

		try {
			
			ZipFile zipInput = new ZipFile(helpFile);

       			Enumeration enu = zipInput.entries();

			while(enu.hasMoreElements()){

          			ZipEntry zip = (ZipEntry) enu.nextElement();																		

				helpSize = zip.getSize();

				if(zip.getName().indexOf("jZipHelp") > -1)

					break;

       			}

			zipInput.close();

			StringBuffer helpBuffer = new StringBuffer((int)helpSize);

			zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(helpFile), 8192));

			ZipEntry zip;

			while ((zip = zipIn.getNextEntry()) != null) {	

				if(zip.getName().indexOf("jZipHelp") == -1)
					
					continue;

				while ((bytesRead = zipIn.read(buffer)) != -1)

					helpBuffer.append(new String(buffer, 0, bytesRead));

				zipIn.closeEntry();

			}

			zipIn.close();

			textManager.append(helpBuffer.toString());
			
		}

        	catch(IOException e){

			removeMessage();

			System.out.println(e);

			timedMessage(e.getMessage());

			return;

		}

		add(textManager, "Center", 0);

		footerPanel = new FooterPanel();

		add(footerPanel, "South", 0);

		footerPanel.okButton.addActionListener(this);

		pack();
		show();

		textManager.requestFocus();

		removeMessage();

	}
	
	void showAbout(){
	
		DialogManager dialog = new DialogManager(this, "About jZip");
	
		dialog.addCenteredText("jZip version 1.01");
		dialog.addCenteredText("(c) Alex Example 2003");
		dialog.addCenteredText("http://www.exampleware.example");
		dialog.addCenteredText("email alex@exampleware.example");
		dialog.addButton("OK");
		dialog.centerShow();

		dialog.dispose();	
	
	}

	void sortString(Vector v, Vector sizes, Vector isDirs, int low, int high, boolean descending){

		if(v != null && v.size() >= 2){

			int lo = low, hi = high;

			String midString = lowerCase((String)v.elementAt((low + high) / 2));

			do{
	
				if(descending){

					while (lo < high && midString.compareTo(lowerCase((String)v.elementAt(lo))) < 0)

					lo++;

					while (hi > low && midString.compareTo(lowerCase((String)v.elementAt(hi))) > 0)

					hi--;
	
				}
		
				else{
	
					while (lo < high && midString.compareTo(lowerCase((String)v.elementAt(lo))) > 0)

					lo++;

					while (hi > low && midString.compareTo(lowerCase((String)v.elementAt(hi))) < 0)

					hi--;
	
				}
			
				if (lo < hi){
			
					String tmp = (String)v.elementAt(lo);

					v.setElementAt(v.elementAt(hi), lo);

					v.setElementAt(tmp, hi);
	
					String tmpSize = (String)sizes.elementAt(lo);

					sizes.setElementAt(sizes.elementAt(hi), lo);

					sizes.setElementAt(tmpSize, hi);

					Boolean tmpIsDir = (Boolean)isDirs.elementAt(lo);

					isDirs.setElementAt(isDirs.elementAt(hi), lo);

					isDirs.setElementAt(tmpIsDir, hi);

				}

				if (lo <= hi){

					lo++;

					hi--;

				}

			}

			while (lo <= hi);

			if (low < hi)

				sortString(v, sizes, isDirs, low, hi, descending);

			if (lo < high)


				sortString(v, sizes, isDirs, lo, high, descending);

		}

	}

	String lowerCase(String toConvert){

		return toConvert.toLowerCase();

	}




	void timedMessage(String messageText){

		if(messageThread != null)

			remove(timedLabel);

		untimedMessage(messageText);

		timedLabel = label;

		if(messageThread == null){

			messageThread = new Thread(this, "Message");

			messageThread.start();

		}

	}

	void untimedMessage(String messageText){

		label = new Label(messageText, Label.CENTER);

		Font labelFont = new Font("sansserif", Font.PLAIN, 12);

		label.setFont(labelFont);

		label.setBackground(SystemColor.activeCaption);

		label.setForeground(SystemColor.activeCaptionText);

		FontMetrics fontMetrics = label.getFontMetrics(labelFont);

		setLayout(null);

 		add(label, 0);

		Rectangle frameRect = getBounds();

		Rectangle r = label.getBounds();

		r.x = frameRect.width - fontMetrics.stringWidth(messageText) - 25;

		r.y = getInsets().top + 5;

		r.width = fontMetrics.stringWidth(messageText) + 15;

		r.height = 17;

		label.setBounds(r);

		show();

		setLayout(new BorderLayout());

	}

	void removeMessage(){

		remove(label);

	}

	void putInt(String key, int property){
	
		props.put(key,String.valueOf(property));
		
	}
	
	int getInt(String key){
	
		int output = -1;			
	
		if(props.getProperty(key) != null)
		
			output = Integer.parseInt(props.getProperty(key));			
	
		return output;
		
	}

	public Dimension getPreferredSize(){

		return screenSize;

	}

	public Dimension getMinimumSize(){

		return screenSize;

	}

	public void itemStateChanged(ItemEvent event){

		selectedIndex = ((Integer)event.getItem()).intValue();

	}

	public void actionPerformed(ActionEvent event){

		if(event.toString().indexOf("menuitem") > 0){
	
			MenuItem selected = (MenuItem)event.getSource();

			if(selected.getLabel().equals("Preferences"))

				showPreferences();

			if(selected.getLabel().equals("Help"))

				showHelp();

			if(selected.getLabel().equals("About"))

				showAbout();

			if(selected.getLabel().equals("Open Zip")){

				getArchive(false);

				openArchive();				
				
			}

			if(selected.getLabel().equals("New Zip")){

				getArchive(true);

			}

			if(selected.getLabel().equals("Add File")){

				addFileToZip();

			}

			if(selected.getLabel().equals("Add Directory")){

				addDirectoryToZip();

			}

			if(selected.getLabel().equals("Extract All")){

				extractAllFiles();

			}

			if(selected.getLabel().equals("Extract Selected")){

				extractSelectedFiles();

			}			

			if(selected.getLabel().equals("Delete Selected")){

				deleteSelectedFromZip();

			}			

			if(selected.getLabel().equals("Close")){

				saveProperties();

				System.exit(0);

			}
				
		}

		if(event.getActionCommand().equals("OK")){

			remove(textManager);

			remove(footerPanel);

			listManager.requestFocus();

		}

	}

	public void run(){

		try {

			Thread.sleep(2000);

		} 

		catch(InterruptedException e){}
		
		remove(timedLabel);

		messageThread = null;

	}

	public void windowActivated(WindowEvent event){

	}

	public void windowClosed(WindowEvent event){

	}

	public void windowClosing(WindowEvent event){

		saveProperties();

		System.exit(0);

	}

	public void windowDeactivated(WindowEvent event){

	}

	public void windowDeiconified(WindowEvent event){

	}

	public void windowIconified(WindowEvent event){

	}

	public void windowOpened(WindowEvent event){

	}

}

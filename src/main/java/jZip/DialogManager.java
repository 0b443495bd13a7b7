/*
 * A modal dialog built up row by row in a single-column grid: plain or centred labels,
 * label-and-field rows for Choice and TextField, and one shared row of buttons. Callers add their
 * components, then call centerShow, which blocks until a button is pressed. Any button hides the
 * dialog and stores its action command, which checkButtonText then returns.
 */
package jZip;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogManager extends Dialog implements ActionListener{

	Frame frame;
	Panel buttonPanel;
	String buttonText;

	/**
	 * The true flag makes the dialog modal; GridLayout(0, 1) gives one column with as many rows as
	 * are added.
	 */
	DialogManager(Frame frame, String title){

		super(frame, title, true);

		this.frame = frame;

		setLayout(new GridLayout(0, 1));

	}

	void addText(String text){

		add(new Label(text));

	}

	void addCenteredText(String text){

		add(new Label(text, Label.CENTER));

	}

	void addButton(String text){

		// The button panel is created on the first call only, so all buttons share one row, placed
		// where that first button was added.
		if(buttonPanel == null){

			buttonPanel = new Panel(new FlowLayout());

			add(buttonPanel);

		}

		Button button = new Button(text);

		button.addActionListener(this);

		buttonPanel.add(button);

	}

	void addOKCancelButtons(){

		addButton("OK");

		addButton("Cancel");

	}

	Choice addChoice(String text){

		Choice choice = new Choice();

		addRow(text, choice);

		return choice;

	}

	void addChoiceItem(Choice choice, String item){

		choice.add(item);

	}

	void setSelectedChoice(Choice choice, int index){

		choice.select(index);

	}

	int getSelectedChoiceItem(Choice choice){

		return choice.getSelectedIndex();

	}

	TextField addTextField(String text, String userText){

		TextField textField = new TextField(userText);

		addRow(text, textField);

		return textField;

	}

	String getUserText(TextField textField){

		return textField.getText();

	}

	void addRow(String text, Component component){

		Panel row = new Panel(new GridLayout(1, 2));

		row.add(new Label(text));

		row.add(component);

		add(row);

	}

	void centerShow(){

		pack();

		Rectangle frameRect = frame.getBounds();

		Rectangle r = getBounds();

		// Centres on the frame, e.g. frame x 100 and width 800 with dialog width 200 gives x = 100
		// + 300 = 400; a dialog larger than the frame gets a negative offset.
		setLocation(frameRect.x + (frameRect.width - r.width) / 2, frameRect.y + (frameRect.height - r.height) / 2);

		// On a modal dialog this call returns only after actionPerformed hides it.
		show();

	}

	String checkButtonText(){

		// Null until a button has been pressed.
		return buttonText;

	}

	public void actionPerformed(ActionEvent event){

		buttonText = event.getActionCommand();

		hide();

	}

}

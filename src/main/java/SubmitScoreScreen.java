/*
 * Shows the score GameStats held when the form was built, beside a name field. Submit with a blank
 * name only asks for a name. Otherwise the send runs on its own thread, and on success Submit is
 * removed and the rank shown.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Sends the last game's score and the player's name to the global score server and shows the rank
 * it reached.
 */
public final class SubmitScoreScreen extends Form implements CommandListener, Runnable
{
 BattlelineOkinawa_M2 game;
 TextField nameField = new TextField("Name", "", 16, TextField.ANY);
 StringItem status = new StringItem(null, "");
 Command submitCommand = new Command("Submit", Command.OK, 1);

 SubmitScoreScreen(BattlelineOkinawa_M2 g)
 {
  super("Submit Score");
  game = g;
  append(new StringItem("Score", "" + GameStats.score));
  append(nameField);
  append(status);
  addCommand(submitCommand);
  addCommand(new Command("Back", Command.BACK, 1));
  setCommandListener(this);
 }

 public void commandAction(Command c, Displayable d)
 {
  // Any command but Submit, that is Back, returns to the main menu, even while a send is under
  // way.
  if(c != submitCommand)
   game.showFugu("menu");
  else if(nameField.getString().trim().length() == 0)
   status.setText("Please enter your name.");
  else
  {
   status.setText("Sending...");
   new Thread(this).start();
  }
 }

 public void run()
 {
  try
  {
   // The body is the trimmed name, a space and the score, as "Big Al 120"; spaces around the
   // server's answer are trimmed off.
   String rank = game.askScoreServer(nameField.getString().trim() + " " + GameStats.score).trim();
   // A score is sent once.
   removeCommand(submitCommand);
   status.setText("Your rank: " + rank);
  }
  catch(Exception e)
  {
   status.setText("The score server can't be reached.");
  }
 }
}

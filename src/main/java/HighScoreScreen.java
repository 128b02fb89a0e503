/*
 * Fetches the score server's list on a thread that the constructor starts, so each new form asks
 * again, and appends each non-empty line, numbered, below the status item. Back returns to the
 * main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The global scorecard: the top ten from the global score server, one "name score" a line, highest
 * first.
 */
public final class HighScoreScreen extends Form implements CommandListener, Runnable
{
 BattlelineOkinawa_M2 game;
 StringItem status = new StringItem(null, "Downloading...");

 HighScoreScreen(BattlelineOkinawa_M2 g)
 {
  super("Global Scorecard");
  game = g;
  append(status);
  addCommand(new Command("Back", Command.BACK, 1));
  setCommandListener(this);
  new Thread(this).start();
 }

 public void run()
 {
  try
  {
   String list = game.askScoreServer(null);
   int rank = 1;
   // Each pass takes the text up to the next newline or to the end, and end + 1 skips that
   // newline; an empty line adds nothing and takes no rank.
   for(int start = 0, end; start < list.length(); start = end + 1)
   {
    end = list.indexOf('\n', start);
    if(end < 0)
     end = list.length();
    if(end > start)
     append(rank++ + ". " + list.substring(start, end) + "\n");
   }
   // rank is still 1 only when no line was appended.
   status.setText(rank == 1 ? "No scores yet." : "Top 10\n");
  }
  catch(Exception e)
  {
   status.setText("The score server can't be reached.");
  }
 }

 public void commandAction(Command c, Displayable d)
 {
  game.showFugu("menu");
 }
}

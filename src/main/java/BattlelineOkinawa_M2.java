import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BattlelineOkinawa_M2 extends MIDlet
{
 Display display;
 Image logoImage;
 FuguCanvas fuguCanvas;
 BattleCanvas gameCanvas;
 HighScoreScreen highScoreScreen;
 SubmitScoreScreen submitScoreScreen;
 Timer repaintTimer;

 public void startApp()
 {
  if(display != null)
   return;
  display = Display.getDisplay(this);
  fuguCanvas = new FuguCanvas(this);
  fuguCanvas.setFullScreenMode(true);
  gameCanvas = new BattleCanvas(this);
  gameCanvas.setFullScreenMode(true);
  display.setCurrent(fuguCanvas);
  // FuguCanvas never repaints itself, yet each of its paints advances the loading bar, the intro,
  // the blinking arrows and the scrolling by one step.
  repaintTimer = new Timer();
  repaintTimer.schedule(new TimerTask()
  {
   public void run()
   {
    fuguCanvas.repaint();
   }
  }, 100, 100);
 }

 public void pauseApp()
 {
 }

 public void destroyApp(boolean unconditional)
 {
  repaintTimer.cancel();
 }

 /**
  * Shows the FuguCanvas on the given screen state with its first item highlighted.
  */
 void showFugu(String screenState)
 {
  fuguCanvas.screenState = screenState;
  fuguCanvas.selectedIndex = 0;
  display.setCurrent(fuguCanvas);
 }

 /**
  * Sends body to the global score server at the app property Score-URL, as a POST, or asks with a
  * GET when body is null, and returns the server's answer.
  */
 String askScoreServer(String body) throws IOException
 {
  HttpConnection c = (HttpConnection)Connector.open(getAppProperty("Score-URL"));
  try
  {
   if(body != null)
   {
    c.setRequestMethod(HttpConnection.POST);
    OutputStream out = c.openOutputStream();
    out.write(body.getBytes("UTF-8"));
    out.close();
   }
   if(c.getResponseCode() != HttpConnection.HTTP_OK)
    throw new IOException("score server answered " + c.getResponseCode());
   InputStream in = c.openInputStream();
   ByteArrayOutputStream answer = new ByteArrayOutputStream();
   for(int b = in.read(); b != -1; b = in.read())
    answer.write(b);
   in.close();
   return new String(answer.toByteArray(), "UTF-8");
  }
  finally
  {
   c.close();
  }
 }
}

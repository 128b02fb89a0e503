import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in headless MicroEmulator, as the phone does, and presses its keys.
 */
class Phone
{
 static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;
 /** The score server's port in Score-URL. */
 static final int PORT = freePort();

 /** Starts a fresh MIDlet and waits until it shows its first screen. */
 static BattlelineOkinawa_M2 start() throws Exception
 {
  File jad = File.createTempFile("game", ".jad");
  jad.deleteOnExit();
  FileWriter out = new FileWriter(jad);
  out.write("Score-URL: http://localhost:" + PORT + "/score\n");
  out.close();
  final Object before = MIDletBridge.getCurrentMIDlet();
  // The last test's game ends as a player ends it, which stops its threads.
  if(before instanceof BattlelineOkinawa_M2)
   ((BattlelineOkinawa_M2)before).notifyDestroyed();
  Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", jad.getPath(), "BattlelineOkinawa_M2" });
  waitUntil(() -> MIDletBridge.getCurrentMIDlet() != before);
  BattlelineOkinawa_M2 game = (BattlelineOkinawa_M2)MIDletBridge.getCurrentMIDlet();
  waitUntil(() -> game.display != null && game.display.getCurrent() != null);
  return game;
 }

 static int freePort()
 {
  try(ServerSocket socket = new ServerSocket(0))
  {
   return socket.getLocalPort();
  }
  catch(IOException e)
  {
   throw new RuntimeException(e);
  }
 }

 /** Waits for the intro, as the loading bar fills, and presses FIRE for the main menu. */
 static void toMenu(BattlelineOkinawa_M2 game) throws InterruptedException
 {
  waitUntil(() -> game.fuguCanvas.screenState.equals("intro"));
  press(FIRE);
 }

 /** The phone's display, which hands keys and commands to the screen it shows. */
 static DisplayAccess display()
 {
  return MIDletBridge.getMIDletAccess().getDisplayAccess();
 }

 static void press(int key) throws InterruptedException
 {
  display().keyPressed(key);
  display().keyReleased(key);
  settle();
 }

 /** Waits until the display has handled the events sent so far. */
 static void settle() throws InterruptedException
 {
  final Object done = new Object();
  synchronized(done)
  {
   display().getDisplay().callSerially(() -> { synchronized(done) { done.notify(); } });
   done.wait(5000);
  }
 }

 /** Waits up to ten seconds for the condition and returns it. */
 static boolean waitUntil(BooleanSupplier condition) throws InterruptedException
 {
  for(int i = 0; i < 200 && !condition.getAsBoolean(); i++)
   Thread.sleep(50);
  return condition.getAsBoolean();
 }
}

/*
 * Drives a freshly started MIDlet with Phone's key presses and checks FuguCanvas's fields:
 * screenState, selectedIndex, scrollOffset and mainMenuItems. The main menu's items are reached by
 * index: 1 instructions, 2 HOF, 3 top score, 4 about, and 5, the last, exits.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The FuguCanvas screens: the start, the main menu and its screens, and EXIT.
 */
public class FuguCanvasTest
{
 BattlelineOkinawa_M2 game;
 FuguCanvas fugu;

 @Before
 public void startGame() throws Exception
 {
  game = Phone.start();
  fugu = game.fuguCanvas;
 }

 /** Opens the main menu's item at index. */
 void open(int index) throws InterruptedException
 {
  Phone.toMenu(game);
  for(int i = 0; i < index; i++)
   Phone.press(Phone.DOWN);
  Phone.press(Phone.FIRE);
 }

 @Test
 public void startFillsTheLoadingBarThenPlaysTheIntroUntilFire() throws Exception
 {
  assertSame(fugu, game.display.getCurrent());
  assertEquals("loading", fugu.screenState);
  // The loading bar fills only as the timer repaints, so the intro comes after a wait; its image
  // and music player are loaded by then.
  assertTrue(Phone.waitUntil(() -> fugu.screenState.equals("intro") && fugu.introManImage != null));
  assertNotNull(fugu.musicPlayer);
  Phone.press(Phone.FIRE);
  assertEquals("menu", fugu.screenState);
 }

 @Test
 public void menuHighlightWrapsAroundAndFireOpensTheItem() throws Exception
 {
  Phone.toMenu(game);
  assertEquals("START", fugu.mainMenuItems[0]);
  Phone.press(Phone.UP);
  // UP on the first item wraps to the last, index 5.
  assertEquals(5, fugu.selectedIndex);
  Phone.press(Phone.DOWN);
  assertEquals(0, fugu.selectedIndex);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.FIRE);
  assertEquals("HOF", fugu.screenState);
  Phone.press(Phone.POUND);
  assertEquals("menu", fugu.screenState);
  assertEquals(0, fugu.selectedIndex);
 }

 /** Opens a text screen, holds DOWN and UP on it and goes back. */
 void scrolls(int item, String screen, int bottom) throws InterruptedException
 {
  open(item);
  assertEquals(screen, fugu.screenState);
  // A key pressed but not released stays held, so the text keeps moving with each repaint until it
  // is released.
  Phone.display().keyPressed(Phone.DOWN);
  assertTrue(Phone.waitUntil(() -> fugu.scrollOffset < 0));
  Phone.display().keyReleased(Phone.DOWN);
  Phone.settle();
  int stopped = fugu.scrollOffset;
  // 300 ms spans three of the timer's 100 ms repaints, so a scroll still running would show.
  Thread.sleep(300);
  assertEquals(stopped, fugu.scrollOffset);
  Phone.display().keyPressed(Phone.DOWN);
  // bottom is the lowest offset, negative as the text moves up; holding DOWN past it must not move
  // it further.
  assertTrue(Phone.waitUntil(() -> fugu.scrollOffset == bottom));
  Thread.sleep(300);
  assertEquals(bottom, fugu.scrollOffset);
  Phone.display().keyReleased(Phone.DOWN);
  Phone.display().keyPressed(Phone.UP);
  assertTrue(Phone.waitUntil(() -> fugu.scrollOffset == 0));
  Thread.sleep(300);
  assertEquals(0, fugu.scrollOffset);
  Phone.display().keyReleased(Phone.UP);
  Phone.press(Phone.DOWN);
  // Going back resets the offset that DOWN has just moved.
  Phone.press(Phone.POUND);
  assertEquals("menu", fugu.screenState);
  assertEquals(0, fugu.scrollOffset);
 }

 @Test
 public void instructionsScrollWhileHeldAndStopAtTheirLimits() throws Exception
 {
  scrolls(1, "instruction", -65);
 }

 @Test
 public void aboutScrollsWhileHeldAndStopsAtItsLimits() throws Exception
 {
  scrolls(4, "about", -70);
 }

 @Test
 public void topScoreListsTheTableHighestFirst() throws Exception
 {
  // The test's scores go into the last two slots, the higher one last; the listing must sort them,
  // and the test waits for that rather than checking at once.
  Arrays.fill(ScoreTable.names, "---");
  Arrays.fill(ScoreTable.scores, 0);
  ScoreTable.names[5] = "AL";
  ScoreTable.scores[5] = 40;
  ScoreTable.names[4] = "BO";
  ScoreTable.scores[4] = 10;
  open(3);
  assertEquals("topscore", fugu.screenState);
  assertTrue(Phone.waitUntil(() -> ScoreTable.scores[0] == 40));
  assertEquals("AL", ScoreTable.names[0]);
  assertEquals("BO", ScoreTable.names[1]);
  assertEquals(10, ScoreTable.scores[1]);
  Phone.press(Phone.POUND);
  assertEquals("menu", fugu.screenState);
 }

 @Test
 public void exitEndsTheMidlet() throws Exception
 {
  Phone.toMenu(game);
  Phone.press(Phone.UP);
  Phone.display().keyPressed(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != game));
 }
}

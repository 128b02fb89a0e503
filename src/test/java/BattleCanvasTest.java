import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The game screen behind START: play, the pause menu, the game over, and the rules they rest on.
 */
public class BattleCanvasTest
{
 BattlelineOkinawa_M2 game;
 FuguCanvas fugu;
 BattleCanvas battle;

 @Before
 public void startGame() throws Exception
 {
  game = Phone.start();
  fugu = game.fuguCanvas;
  battle = game.gameCanvas;
 }

 /** FIRE on the main menu's first item. */
 void play() throws InterruptedException
 {
  Phone.toMenu(game);
  Phone.press(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == battle));
 }

 @Test
 public void playAimsTheGunAndItsBurstsShootDownPlanes() throws Exception
 {
  play();
  int x = battle.gunX;
  Phone.press(Phone.RIGHT);
  assertEquals(x + 4, battle.gunX);
  Phone.press(Phone.LEFT);
  assertEquals(x, battle.gunX);
  Phone.press(Phone.UP);
  assertEquals(2, battle.level);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.DOWN);
  assertEquals(1, battle.level);
  // A plane just ahead of the muzzle, in the burst's path at the lowest elevation.
  battle.planeY[1] = BattleCanvas.GUN_Y - 12;
  battle.planeX[1] = x + 24;
  Phone.press(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> GameStats.score == 10));
 }

 @Test
 public void pauseContinuesStartsANewGameGoesToTheMenuOrQuits() throws Exception
 {
  play();
  GameStats.score = 70;
  Phone.press(Phone.POUND);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == fugu));
  assertEquals("submenu", fugu.screenState);
  assertEquals(0, fugu.selectedIndex);
  Phone.press(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == battle));
  assertEquals(70, GameStats.score);

  Phone.press(Phone.POUND);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == battle));
  assertEquals(0, GameStats.score);
  assertEquals(1, GameStats.stage);
  assertEquals(3, battle.lives);

  Phone.press(Phone.POUND);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.FIRE);
  assertEquals("menu", fugu.screenState);
  assertEquals(0, fugu.selectedIndex);
  assertTrue(Phone.waitUntil(() -> fugu.mainMenuItems[0].equals("CONTINUE")));

  Phone.press(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == battle));
  Phone.press(Phone.POUND);
  Phone.press(Phone.UP);
  Phone.display().keyPressed(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != game));
 }

 @Test
 public void theLastLifeLostOffersTheScoreAndPlayAgainStartsAfresh() throws Exception
 {
  play();
  GameStats.score = 90;
  battle.lives = 1;
  for(int i = 0; i < BattleCanvas.PLANES; i++)
   battle.planeY[i] = BattleCanvas.DECK_Y - 1;
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == fugu));
  assertEquals("wannacompete", fugu.screenState);
  assertEquals(1, battle.gameOver);
  assertEquals("PLAYER", ScoreTable.names[0]);
  assertEquals(90, ScoreTable.scores[0]);

  Phone.press(Phone.POUND);
  assertEquals("menu", fugu.screenState);
  assertTrue(Phone.waitUntil(() -> fugu.mainMenuItems[0].equals("PLAY AGAIN")));
  Phone.press(Phone.FIRE);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == battle));
  assertEquals(0, battle.gameOver);
  assertEquals(0, GameStats.score);
  assertEquals(3, battle.lives);
 }

 /** A canvas that is not shown, so that only the test steps it, with its planes in their lanes. */
 BattleCanvas stepped()
 {
  BattleCanvas c = new BattleCanvas(game);
  for(int i = 0; i < BattleCanvas.PLANES; i++)
   c.launchPlane(i, c.width);
  return c;
 }

 @Test
 public void aHitScoresAndEveryFifthRaisesTheStageAndTheSpeed()
 {
  BattleCanvas c = stepped();
  GameStats.stage = 1;
  GameStats.score = 0;
  c.kills = BattleCanvas.PLANES_PER_STAGE - 1;
  c.planeX[1] = 100;
  c.shellLevel[0] = 1;
  c.shellX[0] = 100 - BattleCanvas.SHELL_DX[1];
  c.shellY[0] = c.planeY[1] + 5 + BattleCanvas.SHELL_DY[1];
  c.step();
  assertEquals(0, c.shellLevel[0]);
  assertEquals(10, GameStats.score);
  assertEquals(2, GameStats.stage);
  assertEquals(0, c.kills);
  // Shot down, the plane starts again from the right edge; from the next frame on it flies faster.
  int x = c.planeX[1];
  c.step();
  assertEquals(x - (c.config.mode + 2), c.planeX[1]);
 }

 @Test
 public void aPlaneReachingTheDeckCostsALifeAndTheLastEndsTheGame()
 {
  BattleCanvas c = stepped();
  c.lives = 2;
  c.activeIndex = 0;
  c.planeY[0] = BattleCanvas.DECK_Y - 1;
  c.step();
  assertEquals(1, c.lives);
  assertEquals(-1, c.activeIndex);
  assertEquals(0, c.gameOver);

  // A score that only equals the table's hidden last slot stays out of it.
  ScoreTable.names[5] = "OLD";
  ScoreTable.scores[5] = 20;
  GameStats.score = 20;
  c.activeIndex = 0;
  c.planeY[0] = BattleCanvas.DECK_Y - 1;
  c.step();
  assertEquals(1, c.gameOver);
  assertEquals("OLD", ScoreTable.names[5]);
  assertEquals("wannacompete", fugu.screenState);
 }
}

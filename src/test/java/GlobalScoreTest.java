/*
 * Each test runs stubs/ScoreServer.java as a separate Java process on Phone.PORT, the port in the
 * MIDlet's Score-URL, and kills it afterwards, so every test begins with no scores. Tests seed and
 * read the server directly through askScoreServer and drive the two screens through keys and
 * commands.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Score submission and the global scorecard, against the score server stand-in in its own process.
 */
public class GlobalScoreTest
{
 Process server;
 BattlelineOkinawa_M2 game;

 @Before
 public void startServerAndGame() throws Exception
 {
  // The java launcher runs the single source file without a compile step; error output is merged
  // into the stream whose first line is read next.
  server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "" + Phone.PORT)
   .redirectErrorStream(true).start();
  // It prints its address once it listens.
  new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
  game = Phone.start();
 }

 @After
 public void stopServer() throws InterruptedException
 {
  server.destroy();
  // Waiting for the exit lets the next test's server bind the same port.
  server.waitFor();
 }

 /** The game over's offer, then `*`. */
 SubmitScoreScreen submitScreen(int score, String name) throws InterruptedException
 {
  GameStats.score = score;
  game.showFugu("wannacompete");
  Phone.press(Phone.STAR);
  SubmitScoreScreen submit = game.submitScoreScreen;
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == submit));
  submit.nameField.setString(name);
  // Submit is a command, not a key, so it goes to the display's commandAction.
  Phone.display().commandAction(submit.submitCommand, submit);
  return submit;
 }

 @Test
 public void submitSendsTheNameAndScoreAndShowsTheRank() throws Exception
 {
  // With Bo 100 already stored, 120 ranks first, and the GET answer lists both lines joined by a
  // newline with none after the last.
  game.askScoreServer("Bo 100");
  SubmitScoreScreen submit = submitScreen(120, "Big Al");
  assertEquals("120", ((StringItem)submit.get(0)).getText());
  assertTrue(Phone.waitUntil(() -> submit.status.getText().equals("Your rank: 1")));
  assertEquals("Big Al 120\nBo 100", game.askScoreServer(null));
  Phone.display().commandAction(new Command("Back", Command.BACK, 1), submit);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == game.fuguCanvas));
  assertEquals("menu", game.fuguCanvas.screenState);
 }

 @Test
 public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception
 {
  SubmitScoreScreen submit = submitScreen(50, "  ");
  assertTrue(Phone.waitUntil(() -> submit.status.getText().equals("Please enter your name.")));
  assertEquals("", game.askScoreServer(null));
 }

 @Test
 public void scorecardListsTheTopTenHighestFirst() throws Exception
 {
  // Eleven entries, scored 10 to 110; the server answers only the top ten, so the form holds the
  // status item and ten lines, from 110 down to 20.
  for(int i = 1; i <= 11; i++)
   game.askScoreServer("Player " + i + " " + i*10);
  Phone.toMenu(game);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.DOWN);
  Phone.press(Phone.FIRE);
  assertEquals("HOF", game.fuguCanvas.screenState);
  Phone.press(Phone.STAR);
  HighScoreScreen scores = game.highScoreScreen;
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == scores && scores.size() == 11));
  assertEquals("1. Player 11 110\n", ((StringItem)scores.get(1)).getText());
  assertEquals("10. Player 2 20\n", ((StringItem)scores.get(10)).getText());
  Phone.display().commandAction(new Command("Back", Command.BACK, 1), scores);
  assertTrue(Phone.waitUntil(() -> game.display.getCurrent() == game.fuguCanvas));
  assertEquals("menu", game.fuguCanvas.screenState);
 }

 @Test
 public void bothScreensSayWhenTheServerCannotBeReached() throws Exception
 {
  server.destroy();
  server.waitFor();
  SubmitScoreScreen submit = submitScreen(50, "Al");
  // Built directly, the scorecard starts fetching in its constructor; with the server gone both
  // screens must show the error.
  HighScoreScreen scores = new HighScoreScreen(game);
  assertTrue(Phone.waitUntil(() -> submit.status.getText().equals("The score server can't be reached.")));
  assertTrue(Phone.waitUntil(() -> scores.status.getText().equals("The score server can't be reached.")));
 }
}

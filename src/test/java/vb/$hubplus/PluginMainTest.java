/*
 * Drives the plug-in compiled into target/classes end to end. Each test edits the YAML settings in
 * a temporary data folder, loads the plug-in through Console, and sends console lines such as
 * join, perm, cmd and click. It then checks the text printed to one captured stream. Settings are
 * written before start() or before a reload, because the tests show config.yml changes taking
 * effect only then, while gamemode-gui.yml changes apply at once. run() clears the stream first,
 * so each check sees only the output of its own lines.
 */
package vb.$hubplus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.Console;

/** Each test boots the stand-in server on the plug-in as the start does, then acts through console lines. */
class PluginMainTest {

    /**
     * JUnit gives each test a new empty folder, so no settings file carries over from another
     * test; the plug-in's data lands in plugins/HubPlus under it.
     */
    @TempDir
    File folder;

    /**
     * Collects all output of server and plug-in; start() and run() reset it, so it holds only what
     * the last of those calls printed.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Console console;

    private File dataFile(String name) {
        return new File(folder, "plugins/HubPlus/" + name);
    }

    /** Writes a setting into the data folder's file, copied from the plug-in's own when it isn't there yet. */
    @SuppressWarnings("unchecked")
    private void set(String file, String path, Object value) throws IOException {
        // The first edit of a file copies the shipped one from the plug-in's resources, so every
        // key not set keeps its shipped value.
        File target = dataFile(file);
        if (!target.exists()) {
            target.getParentFile().mkdirs();
            Files.copy(PluginMain.class.getResourceAsStream("/" + file), target.toPath());
        }
        Yaml yaml = new Yaml();
        Map<String, Object> node = yaml.load(Files.readString(target.toPath()));
        Map<String, Object> root = node;
        // split takes a regex, hence the escaped dot; "Command.Reload.Message" gives three keys,
        // the loop descends into Command, then Reload, and Message is put there.
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            // Each section on the path must already exist in the file, or the put below throws.
            node = (Map<String, Object>) node.get(keys[i]);
        }
        node.put(keys[keys.length - 1], value);
        // node is one of the maps inside root, so dumping root writes the edited value.
        Files.writeString(target.toPath(), yaml.dump(root));
    }

    private void set(String path, Object value) throws IOException {
        set("config.yml", path, value);
    }

    private JavaPlugin start() throws Exception {
        printed.reset();
        // A new Console at each call loads and enables the plug-in afresh, so settings written
        // since then take effect; the enable output stays in printed for the caller.
        console = new Console(folder, new PrintStream(printed, true, UTF_8));
        return console.load(new File("target/classes"));
    }

    /** Runs console lines and returns what they printed; no handler may fail. */
    private String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            console.line(line);
        }
        String out = printed.toString(UTF_8);
        // A [SEVERE] line, such as a logged handler exception, fails the test with the full output
        // as its message.
        assertFalse(out.contains("[SEVERE]"), out);
        return out;
    }

    /**
     * Checks only that each text occurs somewhere, in any order; tests check absence with
     * assertFalse.
     */
    private static void assertPrinted(String out, String... expected) {
        for (String text : expected) {
            assertTrue(out.contains(text), "missing: " + text + "\nin:\n" + out);
        }
    }

    @Test
    void enableWritesSettingsRegistersTheChannelAndChecksForUpdates() throws Exception {
        JavaPlugin plugin = start();
        assertTrue(dataFile("config.yml").isFile() && dataFile("gamemode-gui.yml").isFile());
        // Enabling registers the outgoing BungeeCord channel that /lobby sends through, and
        // stopping removes it.
        assertEquals(Set.of("BungeeCord"), Bukkit.getMessenger().getOutgoingChannels(plugin));
        console.stop();
        assertEquals(Set.of(), Bukkit.getMessenger().getOutgoingChannels(plugin));

        set("Settings.Plugin.Update-Checker", true);
        // With the shipped Version the checker reports 1.0.0 and no update; setting Version to
        // 2.0.0 in config.yml makes it report one.
        start();
        assertPrinted(printed.toString(UTF_8), "Current version: 1.0.0", "There is not a new update available!");
        set("Version", "2.0.0");
        start();
        assertPrinted(printed.toString(UTF_8), "There is a new update available!");
    }

    @Test
    void dayAndNichtSetTheWorldTimeForThoseWithTheirPermission() throws Exception {
        start();
        run("join Steve", "perm Steve hubplus.day", "perm Steve hubplus.night", "join Alex");
        // Day is world time 1000 and night 13000; each needs its own permission, so Alex, with
        // neither, gets a refusal for both.
        assertPrinted(run("cmd Steve /day"), "world time set to 1000");
        assertPrinted(run("cmd Steve /nicht"), "world time set to 13000");
        assertPrinted(run("cmd Alex /day", "cmd Alex /nicht"), "[to Alex] §cYou may not make it day.", "[to Alex] §cYou may not make it night.");
    }

    @Test
    void eachProtectionFollowsItsOwnSwitch() throws Exception {
        set("Event.Cant-Drop-Items.Enabled", false);
        start();
        run("join Steve");
        // Drop protection was switched off before start, while pickup protection still cancels.
        String out = run("drop Steve", "pickup Steve GRASS_BLOCK");
        assertFalse(out.contains("PlayerDropItemEvent cancelled"), out);
        assertPrinted(out, "PlayerPickupItemEvent cancelled");
        set("Event.Cant-Pickup-Items.Enabled", false);
        // The pickup switch written after start takes effect only through /hubplus reload, run by
        // a player with hubplus.op.
        run("join Admin", "perm Admin hubplus.op", "cmd Admin /hubplus reload");
        out = run("pickup Steve GRASS_BLOCK", "break Steve");
        assertFalse(out.contains("PlayerPickupItemEvent cancelled"), out);
        assertPrinted(out, "BlockBreakEvent cancelled");
    }

    @Test
    void tphereBringsThePlayerToTheSender() throws Exception {
        start();
        // Steve moves away from spawn first, so the expected spot 5 70 5 shows Alex went to Steve.
        run("join Steve", "join Alex", "move Steve 5 70 5");
        assertPrinted(run("cmd Steve /tphere Alex"), "Alex teleported to world 5.0 70.0 5.0");
    }

    @Test
    void spawnLobbyAndHubTeleportOrSwitchServer() throws Exception {
        set("Command.Lobby.Bungee.Enabled", true);
        set("Command.Hub.Enable-Command", false);
        start();
        run("join Steve", "perm Steve hubplus.spawn", "perm Steve hubplus.lobby", "perm Steve hubplus.hub", "join Alex");
        assertPrinted(run("cmd Steve /spawn"), "Steve teleported to world 0.0 64.0 0.0");
        // With Bungee enabled, /lobby sends a Connect message naming the server lobby over the
        // BungeeCord channel instead of teleporting.
        assertPrinted(run("cmd Steve /lobby"), "[BungeeCord from Steve] Connect lobby");
        // Hub is switched off: Steve, who holds the permission, hears it is disabled, while Alex,
        // who lacks it, gets the permission refusal instead.
        assertPrinted(run("cmd Steve /hub"), "[to Steve] §c/hub is disabled.");
        assertPrinted(run("cmd Alex /hub"), "[to Alex] §cYou may not use /hub.");
    }

    @Test
    void hubplusHelpAndReload() throws Exception {
        start();
        run("join Steve", "perm Steve hubplus.op", "join Alex", "perm Alex hubplus.admin", "join Bob");
        assertPrinted(run("cmd Steve /hubplus help"), "§8[§6Hub§8]§7 Version: 1.0.0");
        set("Command.Reload.Message", "reloaded");
        set("Command.Reload.Enable-Command", false);
        // Both settings were written before this reload: it still runs and answers with the new
        // message, and only the next reload finds the command disabled.
        assertPrinted(run("cmd Steve /hubplus reload"), "[to Steve] reloaded");
        assertPrinted(run("cmd Steve /hubplus reload"), "[to Steve] §cReload is disabled.");
        // hubplus.admin alone is not enough for reload, and a player with no permission may not
        // even see help.
        assertPrinted(run("cmd Alex /hubplus reload"), "[to Alex] §cYou may not reload.");
        assertPrinted(run("cmd Bob /hubplus help"), "[to Bob] §cYou have no permission.");
    }

    @Test
    void gamemodeGuiShowsTheItemsOnTheFiller() throws Exception {
        start();
        run("join Steve", "perm Steve hubplus.gamemodegui", "join Alex");
        String gui = run("cmd Steve /gamemodegui");
        assertPrinted(gui, "Steve opens §8Game mode (27 slots)", "slot 10: GRASS_BLOCK \"§aSurvival\" lore [§7Play in survival mode]",
                "slot 12: DIAMOND_BLOCK \"§bCreative\" lore [§7Play in creative mode]", "slot 14: MAP \"§eAdventure\" lore [§7Play in adventure mode]",
                "slot 16: ENDER_EYE \"§7Spectator\" lore [§7Play in spectator mode]", "slot 26: GRAY_STAINED_GLASS_PANE \" \"");
        // Counts the panes: split with limit -1 keeps trailing empty parts, so n occurrences give
        // n + 1 parts; 23 is the 27 slots less the 4 items.
        assertEquals(23, gui.split("GRAY_STAINED_GLASS_PANE", -1).length - 1);
        assertPrinted(run("cmd Alex /gamemodegui"), "[to Alex] §cYou may not choose a game mode.");
        set("gamemode-gui.yml", "Gamemode-Gui.Enable-Command", false);
        assertPrinted(run("cmd Steve /gamemodegui"), "[to Steve] §c/gamemodegui is disabled.");
    }

    @Test
    void guiClickSetsTheGameModeOfTheItem() throws Exception {
        start();
        // As an op, Steve holds every permission, including the one for /gamemodegui.
        run("join Steve", "op Steve");
        String[][] items = {{"10", "SURVIVAL", "§aYou are in survival mode."}, {"12", "CREATIVE", "§bYou are in creative mode."},
                {"14", "ADVENTURE", "§eYou are in adventure mode."}, {"16", "SPECTATOR", "§7You are in spectator mode."}};
        for (String[] item : items) {
            // Reopened before each click, since a click on an item closes the GUI.
            run("cmd Steve /gamemodegui");
            assertPrinted(run("click Steve " + item[0]), "Steve game mode set to " + item[1], "[to Steve] " + item[2],
                    "[sound to Steve] ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0", "Steve inventory closed", "InventoryClickEvent cancelled");
        }
        run("cmd Steve /gamemodegui");
        String filler = run("click Steve 0");
        // A click on a filler slot prints only the cancellation, with no game mode, message or
        // sound; trim drops the line break.
        assertEquals("InventoryClickEvent cancelled", filler.trim());
    }

    @Test
    void joinGreetsAndSetsUpThePlayerAndQuitIsBroadcast() throws Exception {
        start();
        // On a first join the player gets the welcome broadcast, action bar, title and sound, is
        // sent to spawn and has the inventory cleared, and a console command runs.
        assertPrinted(run("join Steve"), "[broadcast] §eWelcome Steve, new here!", "[ACTION_BAR to Steve] §eHave fun!",
                "[title to Steve] §6Lobby | §7Hello Steve", "[sound to Steve] ENTITY_PLAYER_LEVELUP 1.0 1.0",
                "Steve teleported to world 0.0 64.0 0.0", "Steve's inventory cleared", "CONSOLE issued server command: /say Steve is in the lobby",
                "[broadcast] §eSteve joined the game");
        String quit = run("quit Steve");
        assertPrinted(quit, "[broadcast] §7Steve left.");
        // The plug-in's own quit message replaces the default one, so no "left the game" line
        // appears.
        assertFalse(quit.contains("left the game"), quit);
        String again = run("join Steve");
        assertPrinted(again, "[to Steve] §aWelcome back, Steve!");
        // On the second join Steve counts as having played before: he gets the welcome-back
        // message, with neither the first-join broadcast nor the default join line.
        assertFalse(again.contains("joined the game") || again.contains("new here"), again);
    }

    @Test
    void hotbarSwitchPlaysTheSoundAndTabCompletesHubplus() throws Exception {
        start();
        run("join Steve");
        assertPrinted(run("hold Steve"), "[sound to Steve] UI_BUTTON_CLICK 1.0 1.0");
        // The trailing space asks for the first argument; /hubplus offers reload and help, while
        // /spawn offers nothing.
        assertPrinted(run("tab Steve /hubplus "), "completions: [reload, help]");
        assertPrinted(run("tab Steve /spawn "), "completions: []");
    }

    @Test
    void protectionCancelsForPlayersWithoutPermission() throws Exception {
        start();
        // hubplus.op bypasses all four protections, while hubplus.break allows breaking but not
        // placing.
        run("join Steve", "join Op", "perm Op hubplus.op", "join Builder", "perm Builder hubplus.break");
        assertPrinted(run("break Steve", "place Steve", "drop Steve", "pickup Steve MAP"), "BlockBreakEvent cancelled",
                "BlockPlaceEvent cancelled", "PlayerDropItemEvent cancelled", "PlayerPickupItemEvent cancelled");
        assertFalse(run("break Op", "place Op", "drop Op", "pickup Op MAP").contains("cancelled"));
        String builder = run("break Builder", "place Builder");
        assertFalse(builder.contains("BlockBreakEvent cancelled"), builder);
        assertPrinted(builder, "BlockPlaceEvent cancelled");
    }

    @Test
    void voidActionKillsAndTeleportsThoseWithItsPermission() throws Exception {
        start();
        run("join Steve", "perm Steve hubplus.void", "join Alex");
        // Nothing at all is printed at y -70, nor for Alex, who lacks hubplus.void, even at -71.
        assertEquals("", run("move Steve 0 -70 0", "move Alex 0 -70 0", "move Alex 0 -71 0"));
        // At -71 the plug-in makes Steve run /kill on himself, then teleports him to spawn.
        assertPrinted(run("move Steve 0 -71 0"), "Steve issued server command: /kill Steve", "Steve was killed", "Steve teleported to world 0.0 64.0 0.0");
    }

    @Test
    void jumpPadSetsTheVelocity() throws Exception {
        start();
        run("join Steve");
        // Stepping on the light pressure plate sets the velocity; -0.0 is how Java prints negative
        // zero, so the expected text keeps the sign. Any other block prints nothing.
        assertPrinted(run("step Steve LIGHT_WEIGHTED_PRESSURE_PLATE"), "Steve velocity set to -0.0 1.0 2.0");
        assertEquals("", run("step Steve GRASS_BLOCK"));
    }
}

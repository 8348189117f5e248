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

    @TempDir
    File folder;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Console console;

    private File dataFile(String name) {
        return new File(folder, "plugins/HubPlus/" + name);
    }

    /** Writes a setting into the data folder's file, copied from the plug-in's own when it isn't there yet. */
    @SuppressWarnings("unchecked")
    private void set(String file, String path, Object value) throws IOException {
        File target = dataFile(file);
        if (!target.exists()) {
            target.getParentFile().mkdirs();
            Files.copy(PluginMain.class.getResourceAsStream("/" + file), target.toPath());
        }
        Yaml yaml = new Yaml();
        Map<String, Object> node = yaml.load(Files.readString(target.toPath()));
        Map<String, Object> root = node;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.get(keys[i]);
        }
        node.put(keys[keys.length - 1], value);
        Files.writeString(target.toPath(), yaml.dump(root));
    }

    private void set(String path, Object value) throws IOException {
        set("config.yml", path, value);
    }

    private JavaPlugin start() throws Exception {
        printed.reset();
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
        assertFalse(out.contains("[SEVERE]"), out);
        return out;
    }

    private static void assertPrinted(String out, String... expected) {
        for (String text : expected) {
            assertTrue(out.contains(text), "missing: " + text + "\nin:\n" + out);
        }
    }

    @Test
    void enableWritesSettingsRegistersTheChannelAndChecksForUpdates() throws Exception {
        JavaPlugin plugin = start();
        assertTrue(dataFile("config.yml").isFile() && dataFile("gamemode-gui.yml").isFile());
        assertEquals(Set.of("BungeeCord"), Bukkit.getMessenger().getOutgoingChannels(plugin));
        console.stop();
        assertEquals(Set.of(), Bukkit.getMessenger().getOutgoingChannels(plugin));

        set("Settings.Plugin.Update-Checker", true);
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
        assertPrinted(run("cmd Steve /day"), "world time set to 1000");
        assertPrinted(run("cmd Steve /nicht"), "world time set to 13000");
        assertPrinted(run("cmd Alex /day", "cmd Alex /nicht"), "[to Alex] §cYou may not make it day.", "[to Alex] §cYou may not make it night.");
    }

    @Test
    void eachProtectionFollowsItsOwnSwitch() throws Exception {
        set("Event.Cant-Drop-Items.Enabled", false);
        start();
        run("join Steve");
        String out = run("drop Steve", "pickup Steve GRASS_BLOCK");
        assertFalse(out.contains("PlayerDropItemEvent cancelled"), out);
        assertPrinted(out, "PlayerPickupItemEvent cancelled");
        set("Event.Cant-Pickup-Items.Enabled", false);
        run("join Admin", "perm Admin hubplus.op", "cmd Admin /hubplus reload");
        out = run("pickup Steve GRASS_BLOCK", "break Steve");
        assertFalse(out.contains("PlayerPickupItemEvent cancelled"), out);
        assertPrinted(out, "BlockBreakEvent cancelled");
    }
}

// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Block {

    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public BlockData getBlockData() {
        return new BlockData(type);
    }
}

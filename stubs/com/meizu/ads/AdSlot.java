/* Stand-in for the Meizu ad SDK's ad slot: a block id and a refresh interval in seconds. */
package com.meizu.ads;

public class AdSlot {

    private final String blockId;
    private final int interval;

    private AdSlot(String blockId, int interval) {
        this.blockId = blockId;
        this.interval = interval;
    }

    public String getBlockId() {
        return blockId;
    }

    public static class Builder {
        private String blockId = "";
        private int interval;

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(blockId, interval);
        }
    }
}

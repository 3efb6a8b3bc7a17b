/*
 * Hexagonal grid whose rows may differ in length, stored as one row-major cell array, so a tile id
 * is the sum of the earlier row widths plus the column. Odd rows are shifted half a tile along the
 * row, and rows sit three quarters of a tile height apart; a vertical map swaps x and y in every
 * pixel position. Neighbour lookups turn row parity into id arithmetic. getPassableTiles0 floods
 * remaining movement budget over those neighbours, and getPath climbs that budget back from the
 * target. A cell passability of Integer.MIN_VALUE stands for the map default.
 */
package az.elmar.gameutils.hexagonMap;

// directionHorizontal means row is horizontal
public class HexagonTiledMap implements TiledMap {

    private boolean isDirectionHorizontal = true;
    /**
     * Six corners of one hex relative to its top-left pixel, built once in the constructor; the
     * same array is returned on every call.
     */
    private PointXY[] TailVertexesDefault;

    private int defaultPassability = 10;
    private int tileWidth;
    private int tileHeight;
    private Cell[] cells;
    private int count;
    private int[] widths;
    /**
     * Index of the first longest row; the strict comparison keeps the earlier row on ties, and
     * getHorizontalTileCount reads its width.
     */
    private int maxWidthRow = 0;

    public static HexagonTiledMap create(boolean directionHorizontal, int width, int row, int tileWidth, int tileHeight) {
        int[] n = new int[row];
        for (int i = 0; i < n.length; i++) {
            n[i] = width;
        }
        return new HexagonTiledMap(directionHorizontal, n, tileWidth, tileHeight);
    }

    public HexagonTiledMap(boolean directionHorizontal, int[] widths, int tileWidth, int tileHeight) {
        this.TailVertexesDefault = new PointXY[6];
        this.isDirectionHorizontal = directionHorizontal;
        this.widths = widths;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        if (isDirectionHorizontal) {
            // With tileWidth 64 and tileHeight 72 the corners are (0,18), (32,0), (64,18),
            // (64,54), (32,72) and (0,54), giving a hex with points at top and bottom.
            TailVertexesDefault[0] = new PointXY(0, tileHeight / 4);
            TailVertexesDefault[1] = new PointXY(tileWidth / 2, 0);
            TailVertexesDefault[2] = new PointXY(tileWidth, tileHeight / 4);
            TailVertexesDefault[3] = new PointXY(tileWidth, tileHeight * 3 / 4);
            TailVertexesDefault[4] = new PointXY(tileWidth / 2, tileHeight);
            TailVertexesDefault[5] = new PointXY(0, tileHeight * 3 / 4);
        } else {
            // The vertical corners are the horizontal ones with x and y swapped.
            TailVertexesDefault[0] = new PointXY(tileHeight / 4, 0);
            TailVertexesDefault[1] = new PointXY(0, tileWidth / 2);
            TailVertexesDefault[2] = new PointXY(tileHeight / 4, tileWidth);
            TailVertexesDefault[3] = new PointXY(tileHeight * 3 / 4, tileWidth);
            TailVertexesDefault[4] = new PointXY(tileHeight, tileWidth / 2);
            TailVertexesDefault[5] = new PointXY(tileHeight * 3 / 4, 0);
        }
        this.count = 0;
        for (int i = 0; i < widths.length; i++) {
            count += widths[i];
            maxWidthRow = widths[maxWidthRow] < widths[i] ? i : maxWidthRow;
        }
        this.cells = new Cell[count];
        for (int i = 0, n = 0; i < widths.length; i++) {
            for (int j = 0; j < widths[i]; j++, n++) {
                cells[n] = new Cell(j, i, calculatePixelPosition(j, i, tileWidth, tileHeight, isDirectionHorizontal));
            }
        }
    }

    /**
     * Example with tileWidth 64 and tileHeight 72: column 2 of row 1 starts at x = 128 + 32 = 160
     * and y = 54.
     */
    private PointXY calculatePixelPosition(int col, int row, int tileWidth, int tileHeight, boolean directionHorizontal) {
        int x = col * tileWidth + (row % 2 == 1 ? tileWidth / 2 : 0);
        int y = tileHeight * row * 3 / 4;
        return directionHorizontal ? new PointXY(x, y) : new PointXY(y, x);
    }

    @Override
    public int getTileWidth() {
        return tileWidth;
    }

    @Override
    public int getTileHeight() {
        return tileHeight;
    }

    @Override
    public int[] getNextTiles(int tile) {
        // Slots are fixed as 0 left, 1 right, 2 upper-left, 3 upper-right, 4 lower-left and 5
        // lower-right, with -1 where there is no tile.
        int[] res = new int[]{-1, -1, -1, -1, -1, -1};
        Cell cell = cells[tile];
        int row = cell.getRow();
        int col = cell.getCol();
        if (col > 0) {
            res[0] = tile - 1;//  -1col,   0row
        }
        if (col < widths[row] - 1) {
            res[1] = tile + 1;//  +1col,   0row
        }
        // Even rows sit half a tile left of odd ones, so their diagonal neighbours are columns
        // col-1 and col of the adjacent row, while an odd row's are col and col+1.
        int rowpos = row % 2 == 0 ? -1 : 0;
        if (row > 0) {
            int topleft = tile - widths[row - 1] + rowpos;// -1col,   -1row
            int topright = topleft + 1;// 0col,   -1row
            // Subtracting the previous row's width lands on the same column there, and the row
            // check rejects ids that spilled into another row. For example, in a 5-wide map tile
            // 10 (row 2, column 0) gets upper-left 4, which lies in row 0, so slot 2 stays -1.
            if (topleft > -1 && cells[topleft].getRow() == row - 1) {
                res[2] = topleft;
            }
            if (cells[topright].getRow() == row - 1) {
                res[3] = topright;
            }
        }
        if (row < widths.length - 1) {
            int bottomleft = widths[row] + tile + rowpos;// -1col,   +1row
            int bottomright = bottomleft + 1;// 0col,    +1row
            // Adding this row's width reaches the same column in the next row; the length checks
            // stop ids running past the array when that next row is shorter.
            if (cells.length > bottomleft && cells[bottomleft].getRow() == row + 1) {
                res[4] = bottomleft;
            }
            if (cells.length > bottomright) {
                if (cells[bottomright].getRow() == row + 1) {
                    res[5] = bottomright;
                }
            }
        }
        return res;
    }


    @Override
    public int[] getRightDownTiles(int tile) {
        // Forward-only subset with its own slot order: 0 lower-left, 1 lower-right, 2 right.
        int[] res = new int[]{-1, -1, -1};
        int row = cells[tile].getRow();
        int col = cells[tile].getCol();
        if (col < widths[row] - 1) {
            res[2] = tile + 1;//  +1col,   0row
        }
        int rowpos = row % 2 == 0 ? -1 : 0;
        if (row < widths.length - 1) {
            int bottomleft = widths[row] + tile + rowpos;// -1col,   +1row
            int bottomright = bottomleft + 1;// 0col,    +1row
            if (cells.length > bottomleft && cells[bottomleft].getRow() == row + 1) {
                res[0] = bottomleft;
            }
            if (cells.length > bottomright) {
                if (cells[bottomright].getRow() == row + 1) {
                    res[1] = bottomright;
                }
            }
        }
        return res;
    }


    @Override
    public int getTileCount() {
        return count;
    }

    @Override
    public PointXY getTileLeftUpPixel(int tile) {
        return cells[tile].getPixelPosition();
    }

    @Override
    public PointXY getTileCenterPixel(int tile) {
        return new PointXY(cells[tile].getPixelPosition().getX() + tileSpanX() / 2, cells[tile].getPixelPosition().getY() + tileSpanY() / 2);
    }

    @Override
    public int getHorizontalTileCount() {
        return widths[maxWidthRow];
    }

    @Override
    public int getVerticalTileCount() {
        return widths.length;
    }

    @Override
    public int getDefaultPassability() {
        return defaultPassability;
    }

    @Override
    public void setTilesPassability(int[] tiles, int passability) {
        for (int i = 0; i < tiles.length; i++) {
            cells[tiles[i]].setPassability(passability);
        }
    }

    @Override
    public int getTilePassability(int tile) {
        return cells[tile].getPassability() == Integer.MIN_VALUE ? defaultPassability : cells[tile].getPassability();
    }

    /**
     * Returns an array indexed by tile id that holds the budget left on arrival; the start holds d
     * and 0 means unreached. With d 25 and passability 10 everywhere, neighbours hold 15, the next
     * ring holds 5, and nothing further is entered.
     */
    @Override
    public int[] getPassableTiles(int tile, int d) {
        int[] path = new int[cells.length];
        getPassableTiles0(tile, d, path);
        return path;
    }

    private void getPassableTiles0(int tile, int distance, int[] path) {
        // A tile is expanded again only when it is reached with more budget than recorded, so each
        // entry ends as the best remaining budget over all routes.
        if (path[tile] == 0 || path[tile] < distance) {
            path[tile] = distance;
            int[] next = getNextTiles(tile);
            for (int i = 0; i < next.length; i++) {
                if (next[i] != -1) {
                    int passability = cells[next[i]].getPassability();
                    passability = passability == Integer.MIN_VALUE ? defaultPassability : passability;
                    // Entering a tile costs its passability and needs strictly more budget than
                    // that, so every tile reached this way keeps at least 1.
                    if (passability < distance) {
                        getPassableTiles0(next[i], distance - passability, path);
                    }
                }
            }
        }
    }

    @Override
    public int[] getPath(int fromPos, int toPos, int distance) {
        int[] path = new int[cells.length];
        getPassableTiles0(fromPos, distance, path);
        if (path[toPos] == 0) {
            return null;
        }
        int[] res = new int[201];
        int n = 0;
        // The walk is capped at 200 steps; res holds them and the tile it ends on.
        for (int j = 0; j < 200; j++) {
            if (path[toPos] != distance) {
                res[n] = toPos;
                n++;
                int[] next = getNextTiles(toPos);
                for (int i = 0; i < next.length; i++) {
                    // toPos is reassigned inside this loop, so later neighbours are compared with
                    // the best found so far. The step therefore goes to the neighbour with the
                    // largest remaining budget, taking the first in slot order on ties.
                    if (next[i] != -1 && path[next[i]] > path[toPos])
                        toPos = next[i];
                }
            } else {
                // The walk stops on a tile holding the full budget, normally fromPos. Reversing
                // res gives the path from start to target with both ends included, for example [0,
                // 1, 2] from tile 0 to tile 2 in a 5-wide map with budget 25 and passability 10.
                res[n] = toPos;
                n++;
                int[] r2 = new int[n];
                for (int i = 0; i < r2.length; i++) {
                    r2[i] = res[n - i - 1];

                }
                return r2;
            }
        }
        res[n] = toPos;
        int[] r2 = new int[n + 1];
        for (int i = 0; i < r2.length; i++) {
            r2[i] = res[n - i];
        }
        return r2;
    }

    @Override
    public int[] getTailsGroup(Object conf) {
        return new int[0];
    }

    @Override
    public PointXY getTileGroupLeftUpPixel(int[] tiles) {
        // An empty array returns MAX_VALUE for both.
        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        for (int i = 0; i < tiles.length; i++) {
            minx = minx > cells[tiles[i]].getPixelPosition().getX() ? cells[tiles[i]].getPixelPosition().getX() : minx;
            miny = miny > cells[tiles[i]].getPixelPosition().getY() ? cells[tiles[i]].getPixelPosition().getY() : miny;
        }
        return new PointXY(minx, miny);
    }

    @Override
    public PointXY getTileGroupRightDownPixel(int[] tiles) {
        // The maxima of the tiles' top-left corners plus one tile span give the far corner of the
        // group's bounding box; an empty array gives just the span.
        int maxx = 0;
        int maxy = 0;
        for (int i = 0; i < tiles.length; i++) {
            maxx = maxx < cells[tiles[i]].getPixelPosition().getX() ? cells[tiles[i]].getPixelPosition().getX() : maxx;
            maxy = maxy < cells[tiles[i]].getPixelPosition().getY() ? cells[tiles[i]].getPixelPosition().getY() : maxy;
        }
        return new PointXY(maxx + tileSpanX(), maxy + tileSpanY());
    }

    @Override
    public PointXY getMapSizePixel() {
        // For a 5x3 horizontal map of 64x72 tiles the largest corner is (288, 108), so the size is
        // 352x180.
        int maxx = 0;
        int maxy = 0;
        for (int i = 0; i < cells.length; i++) {
            maxx = maxx < cells[i].getPixelPosition().getX() ? cells[i].getPixelPosition().getX() : maxx;
            maxy = maxy < cells[i].getPixelPosition().getY() ? cells[i].getPixelPosition().getY() : maxy;
        }
        return new PointXY(maxx + tileSpanX(), maxy + tileSpanY());
    }

    // A vertical map swaps the axes, so a tile spans tileHeight in x and tileWidth in y.
    private int tileSpanX() {
        return isDirectionHorizontal ? tileWidth : tileHeight;
    }

    private int tileSpanY() {
        return isDirectionHorizontal ? tileHeight : tileWidth;
    }

    @Override
    public PointXY[] getTailVertexesDefault() {
        return TailVertexesDefault;
    }

    @Override
    public int findTileByPixel(int x, int y) {
        int xc = isDirectionHorizontal ? x : y;
        int yc = isDirectionHorizontal ? y : x;
        // The row axis is cut into quarter-tile bands, and row r owns bands 3r+1 and 3r+2. Bands
        // that are multiples of 3 hold the slanted edges between rows and give -1, as do pixels
        // above the map. With tileHeight 72, 30 gives band 1 (row 0), 60 gives band 3 (-1) and 80
        // gives band 4 (row 1).
        int band = (yc * 4) / tileHeight;
        int res = -1;
        if (band % 3 > 0) {
            int row = band / 3;
            if (row < widths.length) {
                // Odd rows start half a tile further along, so that half is removed before
                // dividing by the tile width.
                int col = Math.floorDiv(row % 2 == 0 ? xc : xc - tileWidth / 2, tileWidth);
                // The column is checked against this row's width; a pixel left of the row's first
                // tile gives a negative column and no tile.
                if (col >= 0 && col < widths[row]) {
                    res = 0;
                    for (int i = 0; i < row; i++) {
                        res += widths[i];
                    }
                    res += col;
                }
            }
        }
        return res;
    }

    private static class Cell {
        private int col;
        private int row;
        private int passability;
        private PointXY pixelPosition;

        public Cell(int col, int row, PointXY pixelPosition) {
            this.col = col;
            this.row = row;
            this.pixelPosition = pixelPosition;
            passability = Integer.MIN_VALUE;
        }

        public int getPassability() {
            return passability;
        }

        public void setPassability(int passability) {
            this.passability = passability;
        }

        public int getCol() {
            return col;
        }

        public void setCol(int col) {
            this.col = col;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public PointXY getPixelPosition() {
            return pixelPosition;
        }

        public void setPixelPosition(PointXY pixelPosition) {
            this.pixelPosition = pixelPosition;
        }
    }

}

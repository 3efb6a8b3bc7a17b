package az.elmar.gameutils.hexagonMap;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HexagonTiledMapTest {
    // 4 rows of 5 tiles 100x80; odd rows are shifted half a tile right
    private final HexagonTiledMap map = HexagonTiledMap.create(true, 5, 4, 100, 80);

    @Test
    public void neighboursAndRightDownTiles() {
        // slots: left, right, upper-left, upper-right, lower-left, lower-right
        assertArrayEquals(new int[]{5, 7, 1, 2, 11, 12}, map.getNextTiles(6));
        assertArrayEquals(new int[]{11, 13, 6, 7, 16, 17}, map.getNextTiles(12));
        assertArrayEquals(new int[]{-1, 1, -1, -1, -1, 5}, map.getNextTiles(0));
        assertArrayEquals(new int[]{18, -1, 14, -1, -1, -1}, map.getNextTiles(19));
        // slots: lower-left, lower-right, right
        assertArrayEquals(new int[]{11, 12, 7}, map.getRightDownTiles(6));
        assertArrayEquals(new int[]{-1, -1, 16}, map.getRightDownTiles(15));
        // the last row shorter than the one above: no lower-left past the end
        HexagonTiledMap shortLast = new HexagonTiledMap(true, new int[]{4, 4, 3}, 100, 80);
        assertArrayEquals(new int[]{6, -1, 3, -1, -1, -1}, shortLast.getNextTiles(7));
        assertArrayEquals(new int[]{-1, -1, -1}, shortLast.getRightDownTiles(7));
    }

    @Test
    public void passabilityBudgetAndPath() {
        assertEquals(10, map.getTilePassability(3));
        map.setTilesPassability(new int[]{1, 6}, 50);
        assertEquals(50, map.getTilePassability(6));
        int[] left = map.getPassableTiles(0, 25);
        assertEquals(25, left[0]);
        assertEquals(15, left[5]);
        assertEquals(5, left[10]);
        assertEquals(0, left[1]);
        assertEquals(5, left[11]);
        assertArrayEquals(new int[]{0, 5, 10}, map.getPath(0, 10, 25));
        assertNull(map.getPath(0, 2, 25));
        int[] longPath = new HexagonTiledMap(true, new int[]{150}, 100, 80).getPath(0, 149, 1500);
        assertEquals(150, longPath.length);
        assertEquals(149, longPath[149]);
    }

    @Test
    public void pixelsTilesAndBounds() {
        assertEquals(7, map.findTileByPixel(260, 80));
        assertEquals(0, map.findTileByPixel(10, 30));
        // the zigzag band between rows
        assertEquals(-1, map.findTileByPixel(10, 65));
        // below the last row, right of a row
        assertEquals(-1, map.findTileByPixel(10, 265));
        assertEquals(-1, map.findTileByPixel(520, 30));
        // left of a row's first tile
        assertEquals(-1, map.findTileByPixel(30, 100));
        assertEquals(-1, map.findTileByPixel(-30, 40));
        // rows of different widths: right of the short row 1 is no tile of row 2
        HexagonTiledMap uneven = new HexagonTiledMap(true, new int[]{5, 3, 5}, 100, 80);
        assertEquals(-1, uneven.findTileByPixel(400, 80));
        assertEquals(7, uneven.findTileByPixel(260, 80));

        assertEquals(150, map.getTileLeftUpPixel(6).getX());
        assertEquals(60, map.getTileLeftUpPixel(6).getY());
        assertEquals(200, map.getTileCenterPixel(6).getX());
        PointXY lu = map.getTileGroupLeftUpPixel(new int[]{6, 12});
        PointXY rd = map.getTileGroupRightDownPixel(new int[]{6, 12});
        assertEquals(150, lu.getX());
        assertEquals(60, lu.getY());
        assertEquals(300, rd.getX());
        assertEquals(200, rd.getY());
        assertEquals(550, map.getMapSizePixel().getX());
        assertEquals(260, map.getMapSizePixel().getY());
        // a vertical map's tile spans tileHeight in x and tileWidth in y
        HexagonTiledMap vertical = HexagonTiledMap.create(false, 4, 3, 100, 80);
        assertEquals(100, vertical.getTileCenterPixel(5).getX());
        assertEquals(200, vertical.getTileCenterPixel(5).getY());
        assertEquals(140, vertical.getTileGroupRightDownPixel(new int[]{5}).getX());
        assertEquals(200, vertical.getMapSizePixel().getX());
        assertEquals(450, vertical.getMapSizePixel().getY());
    }
}

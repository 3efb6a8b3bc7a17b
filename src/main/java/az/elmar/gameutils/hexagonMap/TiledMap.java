/*
 * Contract for a map addressed by integer tile ids. It covers pixel geometry of tiles and groups,
 * neighbour queries, per-tile passability with a default, reachable-area and path queries under a
 * movement budget, and pixel-to-tile lookup. HexagonTiledMap implements it.
 */
package az.elmar.gameutils.hexagonMap;

public interface TiledMap {
    public int getTileWidth();

    public int getTileHeight();

    public int[] getNextTiles(int id);

    public int[] getRightDownTiles(int id);

    public int getTileCount();

    public PointXY getTileLeftUpPixel(int id);

    public PointXY getTileCenterPixel(int id);

    public int getHorizontalTileCount();

    public int getVerticalTileCount();

    public int getDefaultPassability();

    void setTilesPassability(int tiles[], int passability);

    public int getTilePassability(int id);

    public int[] getPassableTiles(int tile, int d);

    public int[] getPath(int fromPos, int toPos, int distance);

    int[] getTailsGroup(Object config);

    PointXY getTileGroupLeftUpPixel(int[] tiles);

    PointXY getTileGroupRightDownPixel(int[] tiles);

    PointXY getMapSizePixel();

    PointXY[] getTailVertexesDefault();

    int findTileByPixel(int x, int y);
}

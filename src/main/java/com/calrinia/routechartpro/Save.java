package com.calrinia.routechartpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Save extends View {
    String  save_filename;
    String  save_name;
    int regionIndex;
    int routeIndex;

    final String MY_PREFS_NAME = "com.calrinia.yourtravel";

    JSONObject      jsonData;
    JSONObject      save;
    JSONArray       regionsArray;
    JSONObject      region;
    JSONArray       routesArray;
    JSONObject      route;

    public Save(Context context, String save_filename) {
        super(context);

        MyUtils myUtils = new MyUtils(context);

        if(save_filename.equals("current")){
            SharedPreferences prefs = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            this.save_filename = prefs.getString("current_save_full", null);
            this.save_name = myUtils.getSaveName(this.save_filename);
        } else {
            this.save_filename = save_filename;
            this.save_name = myUtils.getSaveName(this.save_filename);
        }

        if(this.save_filename != null){
            String jsonBuffer = "";

            File file = new File(context.getFilesDir(), this.save_filename);

            try {
                Scanner jsonFile = new Scanner(file);
                while (jsonFile.hasNext()) {
                    jsonBuffer += jsonFile.nextLine();
                }
                jsonFile.close();
            }
            catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            try {
                jsonData = new JSONObject(jsonBuffer);
                save = jsonData.getJSONObject("Save");
                regionsArray = save.getJSONArray("Regions");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSaveName(String save_name) throws JSONException {
        save.put("Save Name", save_name);
    }

    public void setCompleted(boolean completed) throws JSONException {
        save.put("Completed", completed);
    }

    public void setCompletionStatus(String completion_status) throws JSONException {
        save.put("Completion Status", completion_status);
    }

    public void setTotalCatches(int total_catches) throws JSONException {
        save.put("Total Catches", total_catches);
    }

    public void setTotalFails(int total_fails) throws JSONException {
        save.put("Total Fails", total_fails);
    }

    public int getTotalDeaths() throws JSONException {
        return save.getInt("Total Deaths");
    }

    /** selects the region with the given name, along with its routes.
     *
     * @param regionName name of the region
     * @throws JSONException
     */
    public void getRegion(String regionName) throws JSONException {

        for(int i = 0; i < regionsArray.length(); i++){

            JSONObject regionJSONObj = regionsArray.getJSONObject(i);

            String current_region_name = regionJSONObj.getString("Region");

            if(current_region_name.equals(regionName)){
                region = regionJSONObj;
                routesArray = region.getJSONArray("Routes");
                this.regionIndex = i;
                route = null;
                return;
            }

        }

    }

    /** used to get a JSONObject for a Region in a JSONArray located at the specified index.
     *
     * @param index index of desired region
     * @return Returns Name of region
     * @throws JSONException
     */
    public String getRegionAt(int index) throws JSONException {

        JSONObject regionJSONObj = regionsArray.getJSONObject(index);
        region = regionJSONObj;
        regionIndex = index;
        routesArray = region.getJSONArray("Routes");
        route = null;
        return regionJSONObj.getString("Region");
    }

    public void setTotalDeaths(int totalDeaths) throws JSONException{
        save.put("Total Deaths", totalDeaths);
    }

    public void setRegionName(String regionName) throws JSONException {
        region.put("Region", regionName);
    }

    public void setRegionVisibility(String regionVisibility) throws JSONException {
        region.put("Visibility", regionVisibility);
    }

    public void setRegionDeletable(boolean regionDeletable) throws JSONException {
        region.put("Deletable", regionDeletable);
    }

    public void getRoute(String routeName) throws JSONException {
        for(int i = 0; i < routesArray.length(); i++){

            JSONObject routesJSONObj = routesArray.getJSONObject(i);

            String current_route_name = routesJSONObj.getString("Route");

            if(current_route_name.equals(routeName)){
                route = routesJSONObj;
                this.routeIndex = i;
                return;
            }

        }
    }

    public String getRouteAt(int index) throws JSONException {
        JSONObject routeJSONObj = routesArray.getJSONObject(index);
        route = routeJSONObj;
        this.routeIndex = index;
        return routeJSONObj.getString("Route");
    }

    public void setRouteName(String routeName) throws JSONException {
        route.put("Route", routeName);
    }

    public void setRouteEncounterStatus(String routeEncounterStatus) throws JSONException {
        route.put("Encounter Status", routeEncounterStatus);
    }

    public void setRoutePkmnCaught(String routePkmnCaught) throws JSONException {
        route.put("Pokemon Caught", routePkmnCaught);
    }

    public void setRoutePkmnState(String routePkmnState) throws JSONException {
        route.put("Pokemon State", routePkmnState);
    }

    public void setRoutePkmnNickname(String routePkmnNickname) throws JSONException {
        route.put("Pokemon Nickname", routePkmnNickname);
    }

    public void setRouteCatchNum(int routeCatchNum) throws JSONException {
        route.put("Catch #", routeCatchNum);
    }

    public void setRouteFailNum(int routeFailNum) throws JSONException {
        route.put("Fail #", routeFailNum);
    }

    public void setRouteDeathNum(int routeDeathNum) throws JSONException {
        route.put("Death #" , routeDeathNum);
    }

    public void setRoutePkmnColor(int routePkmnColor) throws JSONException {
        route.put("Pokemon Color", routePkmnColor);
    }

    public void setRouteNotes(String routeNotes) throws JSONException {
        if(!route.has("Notes")){
            route.put("Notes", "");
        }
        route.put("Notes", routeNotes);
    }

    /** change the status of a badge in the selected region
     *
     * @param badgeIndex index of badge in certain region
     * @param newBadgeStatus new status of a badge, this is a string because this data is stored as a string
     *                       as well.
     * @throws JSONException
     */
    public void setBadge(int badgeIndex, String newBadgeStatus) throws JSONException {
        JSONArray badgesArray = null;

        badgesArray = region.getJSONArray("Badges");
        JSONObject badge = null;
        badge = badgesArray.getJSONObject(badgeIndex);
        badge.put("status", newBadgeStatus);

    }

    /** replaces selected badge with a new badge.
     *
     * @param badgeToSearch  // old badge we want to replace
     * @param newBadge // new badge we want to use instead
     * @throws JSONException
     */
    public void replaceBadge(String badgeToSearch, String newBadge) throws JSONException {
        JSONArray badgesArray = null;

        badgesArray = region.getJSONArray("Badges");

        for(int i = 0; i < badgesArray.length(); i++){
            if(badgesArray.getJSONObject(i).get("badge").toString().equals(badgeToSearch)){
                JSONObject obj = (JSONObject) badgesArray.get(i);
                obj.put("badge", newBadge);
                badgesArray.put(i, obj);
                break;
            }
        }
    }

    /** insert array of badges into the first region, all with status "off"
     *
     * @param badges // ordered list of region's badges
     * @throws JSONException
     */
    public void insertBadges(ArrayList<String> badges) throws JSONException {
        JSONArray badgesArray = new JSONArray();
        for(int i = 0; i < badges.size(); i++){
            JSONObject badge = new JSONObject();
            badge.put("badge", badges.get(i));
            badge.put("status", "off");
            badgesArray.put(badge);
        }
        JSONObject regionJSONObj = regionsArray.getJSONObject(0);
        region = regionJSONObj;
        regionIndex = 0;
        region.put("Badges", badgesArray);
    }

    /** remove last selected region
     *
     */
    public void removeRegion(){
        regionsArray.remove(regionIndex); // remove region from array
        region = null;
        routesArray = null;
        route = null;
        regionIndex = -1;
    }

    /** remove last selected route
     *
     */
    public void removeRoute(){
        routesArray.remove(routeIndex);
        route = null;
        routeIndex = -1;
    }

    /********* Alternative Setters For Data *******************************************************/

    /** set region's routes from the routes of a template region with the given name in a save file.
     *
     * @param regionName name of the template region which we will take routes from
     * @throws JSONException
     */
    public void setRegionRoutesFrom(String regionName) throws JSONException {

        String file;

        String path = getContext().getFilesDir().toString();
        File directory = new File(path);
        String files[] = directory.list();

        for(int i=0;i<files.length;i++)
        {
            file = files[i];

            // check if correct file
            if(file.contains(".json")){

                // extract save name and save game from full file name
                // and store in array as split by __

                String saveInfoArray[] = file.split("__");
                String saveName = saveInfoArray[0].replace("save_", "");
                String saveGame = saveInfoArray[1].replace(".json", "");
                //creating JSON object
                Save save = new Save(getContext(), file);

                save.getRegion(regionName);
                if(save.region == null || !save.isTemplate()){
                    continue;
                }
                JSONArray routes = save.getRoutesArray();

                for(int j = 0; j < routes.length(); j++){
                    JSONObject route = routes.getJSONObject(j);
                    route.put("Encounter Status", "empty");
                    route.put("Pokemon Caught", "empty");
                    route.put("Pokemon State", "empty");
                    route.put("Pokemon Nickname", "empty");
                    route.put("Pokemon Color", -1);
                    route.put("Catch #", -1);
                    route.put("Fail #", -1);
                    route.put("Death #", -1);
                    routes.put(j, route);
                }

                region.put("Routes", routes);
                routesArray = region.getJSONArray("Routes");
                return;
            }
        }
    }

    public JSONObject resetRegionRoutes(JSONObject regionJSON) throws JSONException{

        JSONArray routesArray = regionJSON.getJSONArray("Routes");

        for(int i = 0; i < routesArray.length(); i++){
            JSONObject route = routesArray.getJSONObject(i);
            route.put("Encounter Status", "empty");
            route.put("Pokemon Caught", "empty");
            route.put("Pokemon State", "empty");
            route.put("Pokemon Nickname", "empty");
            route.put("Notes", "");
            route.put("Pokemon Color", -1);
            route.put("Catch #", -1);
            route.put("Fail #", -1);
            route.put("Death #", -1);
            routesArray.put(i, route);
        }

        JSONArray badgesArray = null;
        if(regionJSON.has("Badges")){
            badgesArray = regionJSON.getJSONArray("Badges");
            for(int i = 0; i < badgesArray.length(); i++){
                JSONObject badge = badgesArray.getJSONObject(i);
                badge.put("status", "off");
            }
        }

        regionJSON.put("Routes", routesArray);
        if(badgesArray != null) {
            regionJSON.put("Badges", badgesArray);
        }
        return regionJSON;
    }

    /** Add a new region to current game (class) region list at the end.
     *
     * @param regionName             name of region
     * @throws JSONException
     */
    public void addRegion(String regionName) throws JSONException {
        JSONObject      jsonRegion;
        JSONArray       jsonRoutes;

        jsonRegion = new JSONObject();
        jsonRoutes = new JSONArray();

        jsonRegion.put("Region", regionName);
        jsonRegion.put("Visibility", "visible");
        jsonRegion.put("Deletable", true);
        jsonRegion.put("Template", false);
        jsonRegion.put("Routes", jsonRoutes);

        region = jsonRegion;
        regionIndex = regionsArray.length();
        routesArray = jsonRoutes;
        route = null;
    }

    /** sets region to a template region.
     *  A region is only made a template if no template region with the same
     *  name exists in any save file.
     * @param isTemplate set region to template or nah
     * @return returns true if can not be made a template
     * @throws JSONException
     */
    public boolean setRegionTemplate(boolean isTemplate) throws JSONException {
        if(isTemplate){
            String file;

            String path = getContext().getFilesDir().toString();
            File directory = new File(path);
            String files[] = directory.list();

            for(int i=0;i<files.length;i++)
            {
                file = files[i];

                // check if correct file
                if(file.contains(".json")){

                    // extract save name and save game from full file name
                    // and store in array as split by __

                    String saveInfoArray[] = file.split("__");
                    String saveName = saveInfoArray[0].replace("save_", "");
                    String saveGame = saveInfoArray[1].replace(".json", "");
                    //creating JSON object
                    Save save = new Save(getContext(), file);

                    for(int j = 0; j < save.getRegionsSize(); j++){
                        save.getRegionAt(j);
                        if(save.isTemplate() && save.getRegionName().equals(getRegionName())){
                            return true;
                        }
                    }
                }
            }
        }
        region.put("Template", isTemplate);
        return false;
    }

    public boolean isTemplate() throws JSONException {
        return region.getBoolean("Template");
    }

    /** Add a new route to current game (class), region list at the end.
     *
     * @param routeName name of route
     * @throws JSONException
     */
    public void addRoute(
            String routeName
    )  throws JSONException {
        JSONObject jsonRoute = new JSONObject();
        jsonRoute.put("Route", routeName);
        jsonRoute.put("Encounter Status", "empty");
        jsonRoute.put("Pokemon Caught", "empty");
        jsonRoute.put("Pokemon State", "empty");
        jsonRoute.put("Pokemon Nickname", "empty");
        jsonRoute.put("Pokemon Color", -1);
        jsonRoute.put("Catch #", -1);
        jsonRoute.put("Fail #", -1);
        jsonRoute.put("Death #", -1);

        route = jsonRoute;
        routeIndex = routesArray.length();
    }

    /********* Storage Operation Functions ********************************************************/

    /** Quickly save file.
     *
     * @throws JSONException
     */
    public void saveFile() throws JSONException {
        if(route != null) {
            routesArray.put(routeIndex, route);
        }
        if(region != null) {
            regionsArray.put(regionIndex, region);
        }
        if(regionsArray != null) {
            save.put("Regions", regionsArray);
        }

        jsonData.put("Save", save);
        String data = jsonData.toString();

        try {
            PrintStream printStream = new PrintStream(getContext().openFileOutput(save_filename, Context.MODE_PRIVATE));
            Scanner dataScan = new Scanner(data);
            while(dataScan.hasNext()){
                printStream.println(dataScan.nextLine());
            }
            printStream.close();

        } catch(FileNotFoundException e){
            e.printStackTrace();
        }
    }

    public String getFileName() { return save_filename; }
    public double getSaveVersion() throws JSONException {
        try {
            save.getDouble("Save Version");
            return save.getDouble("Save Version");
        } catch(JSONException eDouble){
            return 1.2;
        }
    }
    public String getSaveName() throws JSONException {
        return save.getString("Save Name");
    }
    public boolean isCompleted() throws JSONException {
        return save.getBoolean("Completed");
    }
    public String getCompletionStatus() throws JSONException {
        return save.getString("Completion Status");
    }
    public int getTotalCatches() throws JSONException {return save.getInt("Total Catches"); }
    public int getTotalFails() throws JSONException { return save.getInt("Total Fails"); }
    public int getRegionsSize() throws JSONException { return regionsArray.length(); }
    public String getRegionName() throws JSONException { return region.getString("Region"); }
    public String getRegionVisibility() throws JSONException { return region.getString("Visibility"); }
    public boolean isDeletable() throws JSONException { return region.getBoolean("Deletable"); }
    public JSONArray getRoutesArray() {return routesArray; }
    public JSONArray getRegionsArray() {return regionsArray; }
    public int getRoutesSize() throws JSONException { return region.getJSONArray("Routes").length(); }
    public String getRouteName() throws JSONException { return route.getString("Route"); }
    public String getRouteEncounterStatus() throws JSONException { return route.getString("Encounter Status");}
    public String getRoutePkmnCaught() throws JSONException { return route.getString(("Pokemon Caught")); }
    public String getRoutePkmnState() throws JSONException { return route.getString("Pokemon State"); }
    public String getRoutePkmnNickname() throws JSONException { return route.getString("Pokemon Nickname"); }
    public int getRoutePkmnColor() throws JSONException { return route.getInt("Pokemon Color"); }
    public int getRouteCatchNum() throws JSONException { return route.getInt("Catch #"); }
    public int getRouteFailNum() throws JSONException { return route.getInt("Fail #");}
    public int getRouteDeathNum() throws JSONException {
        if(route.has("Death#")){
            int death_n = route.getInt("Death#");
            route.remove("Death#");
            route.put("Death #", death_n);
        }
        return route.getInt("Death #");
    }
    public String getRouteNotes() throws JSONException {
        if(!route.has("Notes")){
            route.put("Notes", "");
        }
        return route.getString("Notes");
    }
    public Map<String, String> getBadges() throws JSONException {
        Map<String, String> badgeDict = new HashMap<>();

        region = regionsArray.getJSONObject(0);
        regionIndex = 0;
        JSONArray badgesArray = null;

        badgesArray = region.getJSONArray("Badges");
        JSONObject badge = null;
        for(int i = 0; i < badgesArray.length(); i++){
            badge = (JSONObject) badgesArray.get(i);
            badgeDict.put(badge.getString("badge"), badge.getString("status"));
        }

        return badgeDict;
    }

    public boolean containsBadges() throws JSONException { return region.has("Badges");}


    /********* Error Checkers *********************************************************************/

    /** Specifically for checking name of a region, if there are two regions in game's given loaded game data
     * with the same name, return true.
     *
     * @param regionName region to look for in current game (class)
     * @return true if another region with same region name was found, false otherwise.
     * @throws JSONException
     */
    public boolean isDuplicateRegion(
            String regionName
    )  throws JSONException {
        // search regions in game (class) data for matching name.
        // if duplicate found, return true;
        for(int i = 0; i < getRegionsSize(); i++){
            // get a region object by accessing regions json array at index i
            JSONObject regionJSONObject = regionsArray.getJSONObject(i);
            // if its name is equal to -regionName-, a duplicate was found. return true;
            if(regionJSONObject.getString("Region").equals(regionName)) return true;
        }
        // no duplicate was found, return false;
        return false;
    }

    /** Specifically for checking name of a route, if there are two routes in the selected region with the
     * same name, return true.
     * @param routeName route to look for in the selected region
     * @return true if another route with same route name was found, false otherwise.
     * @throws JSONException
     */
    public boolean isDuplicateRoute(
            String routeName
    )  throws JSONException {
        // search routes in the selected region for matching name.
        // if duplicate found, return true;
        for(int i = 0; i < getRoutesSize(); i++){
            JSONObject routeJSONObject = routesArray.getJSONObject(i);
            // if its name is equal to -routeName-, a duplicate was found. return true;
            if(routeJSONObject.getString("Route").equals(routeName)) return true;
        }
        // no duplicate was found, return false;
        return false;
    }

    /** resets the total deaths and the death count of every route, then saves the file.
     *
     * @throws JSONException
     */
    public void updateSaveJSONFile() throws JSONException {
        setTotalDeaths(0);
        for(int regionIndex = 0; regionIndex < regionsArray.length(); regionIndex++){
            getRegionAt(regionIndex);
            for(int routeIndex = 0; routeIndex < routesArray.length(); routeIndex++){
                getRouteAt(routeIndex);
                route.put("Death #", -1);
            }
        }

        saveFile();
    }

}

/*
 * Drives the dashboard's team and level-bonus screens against the test server. Each test builds a
 * referral tree with member(mobile), where the argument is the mobile of the member above. It then
 * signs in as the top member and steps through the screens by tapping rows. The team list leads to
 * a level screen, which leads to one member's referral list, and the back button walks that chain
 * in reverse. Recycled view holders are rebound by hand to check that a tapped row acts on its
 * current position, not on the one it was first bound to.
 */
package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.adapter.LevelClaimAdapter;
import com.ralvonia.crowdhelp.view.adapter.MyTeamAdapter;
import com.ralvonia.crowdhelp.view.fragment.Level1Fragment;
import com.ralvonia.crowdhelp.view.fragment.ReferraListlFragment;

import org.junit.Test;

import java.util.List;

/** The team by levels down to a member's own referrals, and the level bonus. */
public class TeamJobsTest extends AppTest {

    @Test
    public void teamLevelsLeadToAMembersOwnReferrals() throws Exception {
        // The tree is leader with first and second at level 1, and grandchild and secondsChild at
        // level 2. That makes four people in all, two on each of the first two levels and none
        // below.
        Member leader = member(ROOT);
        Member first = member(leader.mobile);
        Member second = member(leader.mobile);
        Member grandchild = member(first.mobile);
        Member secondsChild = member(second.mobile);
        DashboardActivity dashboard = signIn(leader);
        Fragment team = open(dashboard, R.id.nav_team);
        // The list is read only once it has an adapter, because the team arrives after the
        // fragment is shown.
        Host.await(() -> ((RecyclerView) team.getView().findViewById(R.id.rv_my_team)).getAdapter() != null);
        assertEquals("4", text(team.getView(), R.id.tv_totalNoPeople));
        List<View> levels = rows(team.getView().findViewById(R.id.rv_my_team));
        // Ten level rows are expected even though only the first two levels have members.
        assertEquals(10, levels.size());
        assertEquals("2", text(levels.get(0), R.id.team_people));
        assertEquals("2", text(levels.get(1), R.id.team_people));
        assertEquals("0", text(levels.get(2), R.id.team_people));

        RecyclerView teamList = team.getView().findViewById(R.id.rv_my_team);
        MyTeamAdapter teamAdapter = (MyTeamAdapter) teamList.getAdapter();
        // The holder of position 0 is reused for position 2, as a RecyclerView does when rows
        // scroll. A click handler that kept its first binding would open level 1 here.
        MyTeamAdapter.ViewHolder recycled = (MyTeamAdapter.ViewHolder) teamList.findViewHolderForAdapterPosition(0);
        teamAdapter.onBindViewHolder(recycled, 2);
        click(recycled.itemView, R.id.ll_rowId);
        // The team fragment still being shown proves the tap read the new position, whose level
        // has 0 people.
        assertSame("a recycled row of an empty level opens nothing", team, shown(dashboard));
        // Binding position 0 back restores the first row before levels.get(0) is tapped below.
        teamAdapter.onBindViewHolder(recycled, 0);

        click(levels.get(0), R.id.ll_rowId);
        Fragment level = shown(dashboard);
        assertTrue(level instanceof Level1Fragment);
        assertEquals("Level 1", dashboard.toolbar.getTitle().toString());
        RecyclerView members = level.getView().findViewById(R.id.level1_recycler_view);
        Host.await(() -> members.getAdapter() != null);
        // Row 0 is first, the member created first under leader, and row 1 further down is second.
        View row = rows(members).get(0);
        assertEquals(first.name, text(row, R.id.name_level1));
        assertEquals(first.mobile, text(row, R.id.level1_mob));

        click(row, R.id.ll_level_data_container);
        Host.await(() -> shown(dashboard) instanceof ReferraListlFragment);
        // The referral screen takes the tapped member's name as its title and lists only that
        // member's own referrals, here the single grandchild.
        assertEquals(first.name, dashboard.toolbar.getTitle().toString());
        List<View> referrals = rows(shown(dashboard).getView().findViewById(R.id.referral_list_recycler_view));
        assertEquals(1, referrals.size());
        assertEquals(grandchild.name, text(referrals.get(0), R.id.tv_name));

        // Going back rebuilds the level list, so its adapter is awaited again before row 1 is
        // tapped.
        dashboard.onBackPressed();
        Host.await(() -> shown(dashboard) instanceof Level1Fragment);
        RecyclerView again = shown(dashboard).getView().findViewById(R.id.level1_recycler_view);
        Host.await(() -> again.getAdapter() != null);
        click(rows(again).get(1), R.id.ll_level_data_container);
        Host.await(() -> shown(dashboard) instanceof ReferraListlFragment);
        assertEquals(second.name, dashboard.toolbar.getTitle().toString());
        referrals = rows(shown(dashboard).getView().findViewById(R.id.referral_list_recycler_view));
        assertEquals(1, referrals.size());
        assertEquals(secondsChild.name, text(referrals.get(0), R.id.tv_name));
    }

    @Test
    public void screensRestoredAfterRotationShowTheirDataAgain() throws Exception {
        Member leader = member(ROOT);
        Member first = member(leader.mobile);
        Member grandchild = member(first.mobile);
        DashboardActivity dashboard = signIn(leader);
        // Opening the bonus screen before the team screen puts it on the back stack. The chain to
        // unwind after rotation is then bonus, team, level 1, referrals.
        open(dashboard, R.id.nav_level_bonus);
        Fragment team = open(dashboard, R.id.nav_team);
        Host.await(() -> ((RecyclerView) team.getView().findViewById(R.id.rv_my_team)).getAdapter() != null);
        click(rows(team.getView().findViewById(R.id.rv_my_team)).get(0), R.id.ll_rowId);
        RecyclerView members = shown(dashboard).getView().findViewById(R.id.level1_recycler_view);
        Host.await(() -> members.getAdapter() != null);
        click(rows(members).get(0), R.id.ll_level_data_container);
        Host.await(() -> shown(dashboard) instanceof ReferraListlFragment);

        // Each screen restored after rotation must load its data again. The total of 2 read
        // further down counts first and grandchild.
        DashboardActivity rotated = rotateAwayAndBack(dashboard);
        assertTrue(shown(rotated) instanceof ReferraListlFragment);
        assertEquals(first.name, rotated.toolbar.getTitle().toString());
        assertEquals(grandchild.name, text(rows(shown(rotated).getView().findViewById(R.id.referral_list_recycler_view)).get(0), R.id.tv_name));

        rotated.onBackPressed();
        settle();
        assertEquals("Level 1", rotated.toolbar.getTitle().toString());
        RecyclerView level = shown(rotated).getView().findViewById(R.id.level1_recycler_view);
        Host.await(() -> level.getAdapter() != null);
        assertEquals(first.name, text(rows(level).get(0), R.id.name_level1));

        rotated.onBackPressed();
        settle();
        View restored = shown(rotated).getView();
        Host.await(() -> ((RecyclerView) restored.findViewById(R.id.rv_my_team)).getAdapter() != null);
        assertEquals("2", text(restored, R.id.tv_totalNoPeople));

        rotated.onBackPressed();
        settle();
        RecyclerView bonus = shown(rotated).getView().findViewById(R.id.claim_level_RecyclerView);
        Host.await(() -> bonus.getAdapter() != null);
        // Level 1 of the bonus list reads Claim because leader has a direct member.
        assertEquals("Claim", text(rows(bonus).get(0), R.id.tv_claim_level1));
    }

    @Test
    public void levelTwoHidesTheMobileColumn() throws Exception {
        Member leader = member(ROOT);
        // This makes one child and one grandchild, so row 1 of the team list (level 2) has someone
        // to show.
        member(member(leader.mobile).mobile);
        DashboardActivity dashboard = signIn(leader);
        Fragment team = open(dashboard, R.id.nav_team);
        Host.await(() -> ((RecyclerView) team.getView().findViewById(R.id.rv_my_team)).getAdapter() != null);
        click(rows(team.getView().findViewById(R.id.rv_my_team)).get(1), R.id.ll_rowId);
        View level = shown(dashboard).getView();
        // On level 2 both the mobile column heading and each row's mobile field are gone, while
        // level 1 shows mobiles, as the first test reads.
        assertEquals(View.GONE, level.findViewById(R.id.tv_level_mob_no).getVisibility());
        RecyclerView members = level.findViewById(R.id.level1_recycler_view);
        Host.await(() -> members.getAdapter() != null);
        assertEquals(View.GONE, rows(members).get(0).findViewById(R.id.level1_mob).getVisibility());
    }

    @Test
    public void aCompletedLevelIsClaimedOnce() throws Exception {
        Member leader = member(ROOT);
        // One direct member completes level 1 and nothing deeper.
        member(leader.mobile);
        DashboardActivity dashboard = signIn(leader);
        Fragment bonus = open(dashboard, R.id.nav_level_bonus);
        RecyclerView list = bonus.getView().findViewById(R.id.claim_level_RecyclerView);
        Host.await(() -> list.getAdapter() != null);
        List<View> levels = rows(list);
        assertEquals(10, levels.size());
        assertEquals("PENDING", text(levels.get(0), R.id.tv_claimStatus));
        assertEquals("Claim", text(levels.get(0), R.id.tv_claim_level1));

        LevelClaimAdapter adapter = (LevelClaimAdapter) list.getAdapter();
        LevelClaimAdapter.MyViewHolder recycled = (LevelClaimAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        // This is the same recycled-holder check as in the team test: the completed level's holder
        // is rebound to level 2, which is not completed.
        adapter.onBindViewHolder(recycled, 1);
        // Counting ec032 requests before the tap lets the next assertion show the tap sent none.
        int claims = server.served("ec032");
        click(recycled.itemView, R.id.tv_claim_level1);
        assertEquals("a recycled row of a level not completed claims nothing", claims, server.served("ec032"));
        adapter.onBindViewHolder(recycled, 0);

        RecyclerView.Adapter<?> before = list.getAdapter();
        // Tapping level 2 first must send nothing, so only the level 1 claim leads to the toast.
        click(levels.get(1), R.id.tv_claim_level1);
        click(levels.get(0), R.id.tv_claim_level1);
        awaitToast("Level 1 bonus claimed");
        // After a claim the list gets a new adapter, so waiting for the adapter to change waits
        // for the fresh rows.
        Host.await(() -> list.getAdapter() != before);
        levels = rows(list);
        assertEquals("PROCESSING", text(levels.get(0), R.id.tv_claimStatus));
        assertEquals("Claimed", text(levels.get(0), R.id.tv_claim_level1));
        assertEquals("PENDING", text(levels.get(1), R.id.tv_claimStatus));
        // The server's own bonus list, read through ec033, agrees with the screen.
        assertEquals("PROCESSING", call("ec033", leader.token, null).getAsJsonArray("bonusList").get(0)
                .getAsJsonObject().get("claimStatus").getAsString());
    }
}

package com.ralvonia.crowdhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.crowdhelp.view.activity.DashboardActivity;
import com.ralvonia.crowdhelp.view.fragment.Level1Fragment;
import com.ralvonia.crowdhelp.view.fragment.ReferraListlFragment;

import org.junit.Test;

import java.util.List;

/** Jobs 7 and 11: the team by levels down to a member's own referrals, and the level bonus. */
public class TeamJobsTest extends AppTest {

    @Test
    public void teamLevelsLeadToAMembersOwnReferrals() throws Exception {
        Member leader = member(ROOT);
        Member first = member(leader.mobile);
        Member second = member(leader.mobile);
        Member grandchild = member(first.mobile);
        Member secondsChild = member(second.mobile);
        DashboardActivity dashboard = signIn(leader);
        Fragment team = open(dashboard, R.id.nav_team);
        Host.await(() -> ((RecyclerView) team.getView().findViewById(R.id.rv_my_team)).getAdapter() != null);
        assertEquals("4", text(team.getView(), R.id.tv_totalNoPeople));
        List<View> levels = rows(team.getView().findViewById(R.id.rv_my_team));
        assertEquals(10, levels.size());
        assertEquals("2", text(levels.get(0), R.id.team_people));
        assertEquals("2", text(levels.get(1), R.id.team_people));
        assertEquals("0", text(levels.get(2), R.id.team_people));

        click(levels.get(0), R.id.ll_rowId);
        Fragment level = shown(dashboard);
        assertTrue(level instanceof Level1Fragment);
        assertEquals("Level 1", dashboard.toolbar.getTitle().toString());
        RecyclerView members = level.getView().findViewById(R.id.level1_recycler_view);
        Host.await(() -> members.getAdapter() != null);
        View row = rows(members).get(0);
        assertEquals(first.name, text(row, R.id.name_level1));
        assertEquals(first.mobile, text(row, R.id.level1_mob));

        click(row, R.id.ll_level_data_container);
        Host.await(() -> shown(dashboard) instanceof ReferraListlFragment);
        assertEquals(first.name, dashboard.toolbar.getTitle().toString());
        List<View> referrals = rows(shown(dashboard).getView().findViewById(R.id.referral_list_recycler_view));
        assertEquals(1, referrals.size());
        assertEquals(grandchild.name, text(referrals.get(0), R.id.tv_name));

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
    public void levelTwoHidesTheMobileColumn() throws Exception {
        Member leader = member(ROOT);
        member(member(leader.mobile).mobile);
        DashboardActivity dashboard = signIn(leader);
        Fragment team = open(dashboard, R.id.nav_team);
        Host.await(() -> ((RecyclerView) team.getView().findViewById(R.id.rv_my_team)).getAdapter() != null);
        click(rows(team.getView().findViewById(R.id.rv_my_team)).get(1), R.id.ll_rowId);
        View level = shown(dashboard).getView();
        assertEquals(View.GONE, level.findViewById(R.id.tv_level_mob_no).getVisibility());
        RecyclerView members = level.findViewById(R.id.level1_recycler_view);
        Host.await(() -> members.getAdapter() != null);
        assertEquals(View.GONE, rows(members).get(0).findViewById(R.id.level1_mob).getVisibility());
    }

    @Test
    public void aCompletedLevelIsClaimedOnce() throws Exception {
        Member leader = member(ROOT);
        member(leader.mobile);
        DashboardActivity dashboard = signIn(leader);
        Fragment bonus = open(dashboard, R.id.nav_level_bonus);
        RecyclerView list = bonus.getView().findViewById(R.id.claim_level_RecyclerView);
        Host.await(() -> list.getAdapter() != null);
        List<View> levels = rows(list);
        assertEquals(10, levels.size());
        assertEquals("PENDING", text(levels.get(0), R.id.tv_claimStatus));
        assertEquals("Claim", text(levels.get(0), R.id.tv_claim_level1));

        RecyclerView.Adapter<?> before = list.getAdapter();
        click(levels.get(1), R.id.tv_claim_level1);
        click(levels.get(0), R.id.tv_claim_level1);
        awaitToast("Level 1 bonus claimed");
        Host.await(() -> list.getAdapter() != before);
        levels = rows(list);
        assertEquals("PROCESSING", text(levels.get(0), R.id.tv_claimStatus));
        assertEquals("Claimed", text(levels.get(0), R.id.tv_claim_level1));
        assertEquals("PENDING", text(levels.get(1), R.id.tv_claimStatus));
        assertEquals("PROCESSING", call("ec033", leader.token, null).getAsJsonArray("bonusList").get(0)
                .getAsJsonObject().get("claimStatus").getAsString());
    }
}
